/*
 * Identifies a request by a name, an object name and the time the mark was created. getKey joins
 * only the two names into a lookup string. equals and hashCode also compare the creation time, so
 * two marks with the same names made at different moments are not equal. Setters can change any of
 * the three fields after construction, which also changes the hash.
 */
package com.li.network.http.base;

import java.util.Date;

public class RequestMark {
    private String requestName;
    private String requestObjectName;
    /**
     * Set when the instance is created; Date equality is exact to the millisecond.
     */
    private Date requestTime = new Date();

    public RequestMark(String requestName, String requestObjectName) {
        super();
        this.requestName = requestName;
        this.requestObjectName = requestObjectName;
    }

    /**
     * For ("CommonDownloadReq", "CommonDownloadReq") this gives
     * "CommonDownloadReq||CommonDownloadReq"; if either name is null the key is the empty string.
     */
    public String getKey() {
        if (requestName != null && requestObjectName != null) {
            return new StringBuilder().append(requestName).append("||")
                    .append(requestObjectName).toString();
        }
        return "";
    }

    @Override
    public int hashCode() {
        // Combines, base 31, the same three fields that equals compares, counting a null field as
        // 0, so equal marks always get equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((requestName == null) ? 0 : requestName.hashCode());
        result = prime
                * result
                + ((requestObjectName == null) ? 0 : requestObjectName
                .hashCode());
        result = prime * result
                + ((requestTime == null) ? 0 : requestTime.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so an instance of a subclass never equals a RequestMark.
        if (getClass() != obj.getClass())
            return false;
        RequestMark other = (RequestMark) obj;
        if (requestName == null) {
            if (other.requestName != null)
                return false;
        } else if (!requestName.equals(other.requestName))
            return false;
        if (requestObjectName == null) {
            if (other.requestObjectName != null)
                return false;
        } else if (!requestObjectName.equals(other.requestObjectName))
            return false;
        if (requestTime == null) {
            if (other.requestTime != null)
                return false;
        } else if (!requestTime.equals(other.requestTime))
            return false;
        return true;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getRequestObjectName() {
        return requestObjectName;
    }

    public void setRequestObjectName(String requestObjectName) {
        this.requestObjectName = requestObjectName;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    /**
     * Changing the time or a name of a mark already used as a hash key leaves it unreachable under
     * its old hash.
     */
    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public String toString() {
        return "RequestMark [requestObjectName=" + requestObjectName
                + ", requestTime=" + requestTime + ", requestName="
                + requestName + "]";
    }
}
