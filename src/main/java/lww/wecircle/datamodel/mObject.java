/*
 * Wraps a single value of any type. The is* methods compare its exact runtime class with one boxed
 * type or String, so the value must be non-null before they are called.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;

/**
 * 数据类
 */
public class mObject<T> implements Serializable{

	private T value;
	
	public mObject(T value) {
		super();
		this.value = value;
	}

	public T getValue() {
		return value;
	}
	
	public boolean isDouble(){
		// equals compares the class exactly, so only a boxed Double counts; a Float or an Integer
		// does not.
		return value.getClass().equals(Double.class);
	}
	
	public boolean isInt(){
		return value.getClass().equals(Integer.class);
	}
	
	public boolean isBoolean(){
		return value.getClass().equals(Boolean.class);
	}

	public boolean isString(){
		return value.getClass().equals(String.class);
	}

	public boolean isLong() {
		return value.getClass().equals(Long.class);
	}
}
