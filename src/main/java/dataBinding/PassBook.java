/*
 * Holds one pass-book record as twelve text values. Each field has a plain getter and setter pair,
 * and there is no other logic.
 */
package dataBinding;

public class PassBook
{
    /**
     * Every value is kept as a String exactly as given, including amounts such as total and the
     * incentives. Nothing is parsed, checked or derived, and each field stays null until its
     * setter is called.
     */
    private String id, btl_incentive, front_end_margin, month, owner_name, retailer_login_id, retailer_outlet_name,total, sell_out_incentive,timestamp,remarks,otherSchemes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBtl_incentive() {
        return btl_incentive;
    }

    public void setBtl_incentive(String btl_incentive) {
        this.btl_incentive = btl_incentive;
    }

    public String getFront_end_margin() {
        return front_end_margin;
    }

    public void setFront_end_margin(String front_end_margin) {
        this.front_end_margin = front_end_margin;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getRetailer_login_id() {
        return retailer_login_id;
    }

    public void setRetailer_login_id(String retailer_login_id) {
        this.retailer_login_id = retailer_login_id;
    }

    public String getRetailer_outlet_name() {
        return retailer_outlet_name;
    }

    public void setRetailer_outlet_name(String retailer_outlet_name) {
        this.retailer_outlet_name = retailer_outlet_name;
    }

    public String getSell_out_incentive() {
        return sell_out_incentive;
    }

    public void setSell_out_incentive(String sell_out_incentive) {
        this.sell_out_incentive = sell_out_incentive;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is plain text as well, so no date parsing or ordering happens in this class.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Stores the value as given. It is never computed from or checked against btl_incentive,
     * front_end_margin, sell_out_incentive or otherSchemes.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOtherSchemes() {
        return otherSchemes;
    }

    public void setOtherSchemes(String otherSchemes) {
        this.otherSchemes = otherSchemes;
    }
}
