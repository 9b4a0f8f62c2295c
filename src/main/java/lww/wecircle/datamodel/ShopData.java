/*
 * A shop record that takes its id and name from BaseObject and adds a URL, a description, a cover
 * and an employee field. getInstance lazily creates one instance shared across the process, and
 * clear() nulls every field so that instance can be refilled.
 */
package lww.wecircle.datamodel;

import java.io.Serializable;

public class ShopData extends BaseObject implements Serializable {

    public String shop_url;
    public String shop_desc;
    public String shop_cover;
    public String employee;

    public ShopData() {

    }

    public ShopData(String shop_id, String shop_name, String shop_url,
                    String shop_desc, String shop_cover, String employee) {
        super();
        this.id = shop_id;
        this.name = shop_name;
        this.shop_url = shop_url;
        this.shop_desc = shop_desc;
        this.shop_cover = shop_cover;
        this.employee = employee;
    }

    private static ShopData INSTANCE;

    /**
     * Synchronized, so two threads calling it at the same moment still share one instance.
     */
    public static synchronized ShopData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ShopData();
        }
        return INSTANCE;
    }

    /**
     * Resets the inherited id and name as well as this class's fields, because the shared instance
     * outlives each use.
     */
    public void clear() {
        id = null;
        name = null;
        shop_url = null;
        shop_desc = null;
        shop_cover = null;
        employee = null;
    }


    @Override
    public String toString() {
        return "ShopData [shop_url=" + shop_url + ", shop_desc=" + shop_desc
                + ", shop_cover=" + shop_cover + ", employee=" + employee + "]";
    }

}
