/*
 * Holds OkHttp settings: connect, read and write timeouts, an optional interceptor and an HTTPS
 * flag. The constructor is private, so instances come only from Builder.builder(). That method
 * fills any timeout left at 0 from DefaultHttpParams. The public setters still allow a built
 * config to be changed afterwards.
 */
package com.renladex;

import okhttp3.Interceptor;

public class OKHttpConfig {
    private int connectTimeOut;
    private int readTimeOut;
    private int writeTimeOut;

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    /**
     * Stays null unless the builder was given an interceptor.
     */
    private Interceptor interceptor;


    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public void setWriteTimeOut(int writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * The timeout fields start at 0, which means "use the default", and isHttps starts false.
     */
    public static class Builder {
        private int connectTimeOut = 0;
        private int readTimeOut = 0;
        private int writeTimeOut = 0;
        private Interceptor interceptor;
        private boolean isHttps = false;


        public Builder setConnectTimeOut(int connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
            return this;
        }

        public Builder setReadTimeOut(int readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        public Builder setWriteTimeOut(int writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setHttps(boolean isHttps) {
            this.isHttps = isHttps;
            return this;
        }


        /**
         * A timeout of 0 cannot be requested, because it is replaced by the default:
         * setReadTimeOut(0) yields DefaultHttpParams.Read_time_out. Any non-zero value, negatives
         * included, is copied unchanged.
         */
        public OKHttpConfig builder() {
            OKHttpConfig config = new OKHttpConfig();
            if (connectTimeOut != 0) {
                config.setConnectTimeOut(connectTimeOut);
            } else {
                config.setConnectTimeOut(DefaultHttpParams.Connect_time_out);
            }
            if (readTimeOut != 0) {
                config.setReadTimeOut(readTimeOut);
            } else {
                config.setReadTimeOut(DefaultHttpParams.Read_time_out);
            }
            if (writeTimeOut != 0) {
                config.setWriteTimeOut(writeTimeOut);
            } else {
                config.setWriteTimeOut(DefaultHttpParams.write_time_out);
            }
            if (interceptor != null) {
                config.setInterceptor(interceptor);
            }
            // The HTTPS flag is copied without a check, since false is both its default and a
            // valid choice.
            config.setHttps(isHttps);
            return config;
        }

    }

    private OKHttpConfig() {
    }

    private boolean isHttps = false;

    public boolean isHttps() {
        return isHttps;
    }

    public void setHttps(boolean https) {
        isHttps = https;
    }
}
