/*
 * Single result callback for the whole SDK, where the code tells callers which operation ended and
 * how. Error is an immutable pair of error code and message.
 */
package com.synono.sdk.openapi.base.open.listener;

/**
 * SDK全局监听类：初始化、登录、登出、支付等结果都经由onResult回调
 */
public interface SDKGlobalListener {

    /**
     * @param code   结果码，如1000初始化成功、1001初始化失败、2000登录成功（result为UserData）
     * @param result 结果数据，可为null
     * @param error  失败时的错误信息，成功时可为null
     */
    void onResult(int code, Object result, Error error);

    /**
     * 错误信息
     */
    class Error {
        /**
         * Both fields are final and set once by the constructor.
         */
        private final int errorCode;
        private final String errorMsg;

        public Error(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public String toString() {
            return "Error{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
        }
    }
}
