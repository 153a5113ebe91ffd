/*
 * Error log upload body: an app type, the user identifier and the log text.
 */
package com.mellevia.dly.Http.sendError;

/**
 * 客户端错误日志：应用标识、用户标识(手机号)和 URL 编码后的日志内容
 */
public class ClientErrorLog {
    String type;
    String iden;
    /**
     * Nothing here encodes the text; it must be set already in encoded form.
     */
    String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIden() {
        return iden;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
