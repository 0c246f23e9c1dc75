package biometric.model;

/** Stand-in for the face SDK's OAID result bean (not in the first commit, served by no registry). */
public class OaidInfo {
    private String oaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
