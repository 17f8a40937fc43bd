/*
 * Carries unified-authentication data from the login result: a grant code, an authorization value,
 * a CSRF token and a tenant id, all plain strings with getters and setters.
 * UserSessionBeanResultBean holds one of these alongside the session bean, so they arrive
 * together.
 */
package com.dallelin.trade.net.bean.user;

/**
 * 统一认证信息
 */
public class AuthenticationBean {
    private String grantCode;
    private String ennUnifiedAuthorization;
    private String ennUnifiedCsrfToken;
    private String tenantId;

    public String getGrantCode() {
        return grantCode;
    }

    public void setGrantCode(String grantCode) {
        this.grantCode = grantCode;
    }

    public String getEnnUnifiedAuthorization() {
        return ennUnifiedAuthorization;
    }

    public void setEnnUnifiedAuthorization(String ennUnifiedAuthorization) {
        this.ennUnifiedAuthorization = ennUnifiedAuthorization;
    }

    public String getEnnUnifiedCsrfToken() {
        return ennUnifiedCsrfToken;
    }

    public void setEnnUnifiedCsrfToken(String ennUnifiedCsrfToken) {
        this.ennUnifiedCsrfToken = ennUnifiedCsrfToken;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
