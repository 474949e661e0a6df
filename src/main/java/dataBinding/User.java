/*
 * One retailer as the portal lists it for a dse, with its month's sell-out and its IMEI counts.
 */
package dataBinding;

public class User
{
    /**
     * Every field, the counts included, is a plain String with no parsing or checks. Getters
     * return null until the matching setter runs.
     */
    private String login_id, user_type, name, outlet_name, address, city, governorate, mobile, mtd_tertiary, validImeis, invalidImeis, unChecked_imeis;

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    /**
     * user_type, name, city, governorate and unChecked_imeis can be set, but the class has no
     * getters for them.
     */
    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public void setOutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGovernorate(String governorate) {
        this.governorate = governorate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The month's sell-out figure, returned as the same string that was set.
     */
    public String getMtd_tertiary() {
        return mtd_tertiary;
    }

    public void setMtd_tertiary(String mtd_tertiary) {
        this.mtd_tertiary = mtd_tertiary;
    }

    /**
     * The valid and invalid counts are returned as given; the class does not compute them from any
     * list.
     */
    public String getValidImeis() {
        return validImeis;
    }

    public void setValidImeis(String validImeis) {
        this.validImeis = validImeis;
    }

    public String getInvalidImeis() {
        return invalidImeis;
    }

    public void setInvalidImeis(String invalidImeis) {
        this.invalidImeis = invalidImeis;
    }

    public void setUnChecked_imeis(String unChecked_imeis) {
        this.unChecked_imeis = unChecked_imeis;
    }
}
