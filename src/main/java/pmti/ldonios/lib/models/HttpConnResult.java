/*
 * Mutable holder for one HTTP exchange: status code, status message and body text. Fields stay 0
 * or null until their setters are called.
 */
package pmti.ldonios.lib.models;

public class HttpConnResult {

    private int response;
    private String responseMsg;
    private String result;

    public final int getResponseCode() {
        return response;
    }

    public final void setResponseCode(int response) {
        this.response = response;
    }

    public final String getResponseMsg() {
        return responseMsg;
    }

    public final void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }
}
