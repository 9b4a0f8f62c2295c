/*
 * Shared string id and name fields for named data types to extend.
 */
package lww.wecircle.datamodel;

/**
 * 带ID和名称的数据基类
 */
public abstract class BaseObject {

	public String id;
	public String name;

}
