/*
 * Plain holder for a partner circle's id, name, picture and an is_in_circle flag, filled either by
 * the setters or by the four-argument constructor.
 */
package lww.wecircle.datamodel;

public class CooperatePartnerData {
	private String name;
	private String pic;
	private String circle_id;
	public String getCircle_id() {
		return circle_id;
	}
	public int getIs_in_circle() {
		return is_in_circle;
	}
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}
	public void setIs_in_circle(int is_in_circle) {
		this.is_in_circle = is_in_circle;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * Stays 0 when the no-argument constructor is used and the setter is never called.
	 */
	private int is_in_circle = 0;
	
	public CooperatePartnerData(){
		
	}
	
	public CooperatePartnerData(String circle_id,String name,String pic,int is_in_circle){
		this.circle_id = circle_id;
		this.name = name;
		this.pic = pic;
		this.is_in_circle = is_in_circle;
	}
}
