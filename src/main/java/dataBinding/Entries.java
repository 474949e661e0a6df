/*
 * One IMEI entry of the signed-in retailer, as the portal lists it: IMEI, model and time.
 */
package dataBinding;

public class Entries
{
    private String imei, model_name, time;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
