/*
 * Pairs the inherited id and name fields with two ints, val and mod, all set by the single
 * constructor.
 */
package lww.wecircle.datamodel;

public class PermissonModel extends BaseObject {

	private int val;
	private int mod;
	public PermissonModel(String id, String name,int val,int mod){
		this.id = id;
		this.name = name;
		this.setVal(val);
		this.setMod(mod);
	}
	public int getMod() {
		return mod;
	}
	public void setMod(int mod) {
		this.mod = mod;
	}
	public int getVal() {
		return val;
	}
	public void setVal(int val) {
		this.val = val;
	}
}
