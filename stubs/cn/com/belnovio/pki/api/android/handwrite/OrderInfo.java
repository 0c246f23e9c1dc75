/** Stand-in for the PKI handwriting-signature SDK's order record (OrderInfo), which no registry serves: only the members this app calls. */
package cn.com.belnovio.pki.api.android.handwrite;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One order to be signed for. toString writes the fields as key=value lines, and parseOrderInfo
 * reads that form back (the order cache stores it).
 */
public class OrderInfo implements Serializable {
    private String appId;
    private String orderId;
    private String recievePerson;
    private String telephone;
    private String address;
    private double sumMoney;
    private int count;
    private String signInTime;
    private String status;
    private String resultCode;
    private String resultMsg;
    private String keyTime;
    private String repTime;
    private String terminalId;
    private String[] spinnerStr;

    /** The choices the signature dialog offers in its spinner; null when none were set. */
    public String[] getSpinnerStr() {
        return spinnerStr;
    }

    public void setSpinnerStr(String[] spinnerStr) {
        this.spinnerStr = spinnerStr;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRecievePerson() {
        return recievePerson;
    }

    public void setRecievePerson(String recievePerson) {
        this.recievePerson = recievePerson;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(double sumMoney) {
        this.sumMoney = sumMoney;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getKeyTime() {
        return keyTime;
    }

    public void setKeyTime(String keyTime) {
        this.keyTime = keyTime;
    }

    public String getRepTime() {
        return repTime;
    }

    public void setRepTime(String repTime) {
        this.repTime = repTime;
    }

    public void setKeyTime(long keyTime) {
        this.keyTime = String.valueOf(keyTime);
    }

    public void setRepTime(long repTime) {
        this.repTime = String.valueOf(repTime);
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    private Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appId", appId);
        map.put("orderId", orderId);
        map.put("recievePerson", recievePerson);
        map.put("telephone", telephone);
        map.put("address", address);
        map.put("sumMoney", String.valueOf(sumMoney));
        map.put("count", String.valueOf(count));
        map.put("signInTime", signInTime);
        map.put("status", status);
        map.put("resultCode", resultCode);
        map.put("resultMsg", resultMsg);
        map.put("keyTime", keyTime);
        map.put("repTime", repTime);
        map.put("terminalId", terminalId);
        return map;
    }

    /** The order as an XML element, one child element per field that is set. */
    public String getXmlOrderDetails() {
        StringBuilder sb = new StringBuilder("<order>");
        for (Map.Entry<String, String> e : toMap().entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            sb.append('<').append(e.getKey()).append('>')
                    .append(e.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.append("</order>").toString();
    }

    /** Reads the key=value lines written by toString; unknown keys and malformed numbers are skipped. */
    public void parseOrderInfo(String raw) {
        if (raw == null) {
            return;
        }
        for (String line : raw.split("\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1);
            if ("null".equals(value)) {
                value = null;
            }
            try {
                switch (key) {
                    case "appId":
                        appId = value;
                        break;
                    case "orderId":
                        orderId = value;
                        break;
                    case "recievePerson":
                        recievePerson = value;
                        break;
                    case "telephone":
                        telephone = value;
                        break;
                    case "address":
                        address = value;
                        break;
                    case "sumMoney":
                        sumMoney = value == null ? 0 : Double.parseDouble(value);
                        break;
                    case "count":
                        count = value == null ? 0 : Integer.parseInt(value);
                        break;
                    case "signInTime":
                        signInTime = value;
                        break;
                    case "status":
                        status = value;
                        break;
                    case "resultCode":
                        resultCode = value;
                        break;
                    case "resultMsg":
                        resultMsg = value;
                        break;
                    case "keyTime":
                        keyTime = value;
                        break;
                    case "repTime":
                        repTime = value;
                        break;
                    case "terminalId":
                        terminalId = value;
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : toMap().entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.toString();
    }
}
