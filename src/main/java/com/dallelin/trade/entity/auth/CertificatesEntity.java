/*
 * Plain serializable record describing one certificate by type, source, id, change name and an
 * integer status, exposed through getters and setters with no validation.
 */
package com.dallelin.trade.entity.auth;

import java.io.Serializable;

public class CertificatesEntity implements Serializable {
    private String certificateType;
    private String certificateSrc;
    private String certificateId;
    /**
     * Holds 0 until it is set.
     */
    private int certificateStatus;
    private String changeName;

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateSrc() {
        return certificateSrc;
    }

    public void setCertificateSrc(String certificateSrc) {
        this.certificateSrc = certificateSrc;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public int getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(int certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }
}
