/*
 * One price-drop row of a retailer's passbook: month, model, IMEI counts and payout.
 */
package dataBinding;

public class DSERetailer
{
    /**
     * Every value, counts and total included, is held as a String exactly as set; nothing is
     * parsed or checked here.
     */
    private String id, month, modelName, validIMEI, numberofIMEI, total;

    /**
     * id can be set, but the class has no getter for it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getValidIMEI() {
        return validIMEI;
    }

    public void setValidIMEI(String validIMEI) {
        this.validIMEI = validIMEI;
    }

    public String getNumberofIMEI() {
        return numberofIMEI;
    }

    public void setNumberofIMEI(String numberofIMEI) {
        this.numberofIMEI = numberofIMEI;
    }

    /**
     * Returns null until setTotal has been called.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
