/*
 * Holds a four-field response: an error code and message, a user_id_key credential string and a
 * long expires_in. As in GetFaceInfoAgainRespVo, the snake_case names carry into the accessors.
 * equals, hashCode and toString cover every field in declaration order.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("微信上传用户身份证信息返回值类")
public class GetUserIdKeyRespVo {

    /**
     * As a primitive it reads 0 on an unset instance, the value the annotation names as success.
     */
    @ApiModelProperty("错误码 0为成功")
    private int errcode;

    @ApiModelProperty("错误信息")
    private String errmsg;

    @ApiModelProperty("用于后台交户表示用户姓名、身份证的凭证")
    private String user_id_key;

    /**
     * No unit is stated in this class. As a primitive it defaults to 0 rather than null, so an
     * absent value and zero cannot be told apart.
     */
    @ApiModelProperty("user_id_key 有效期，过期需重新获取")
    private long expires_in;

    public int getErrcode() {
        return this.errcode;
    }

    public String getErrmsg() {
        return this.errmsg;
    }

    public String getUser_id_key() {
        return this.user_id_key;
    }

    public long getExpires_in() {
        return this.expires_in;
    }

    public void setErrcode(final int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(final String errmsg) {
        this.errmsg = errmsg;
    }

    public void setUser_id_key(final String user_id_key) {
        this.user_id_key = user_id_key;
    }

    public void setExpires_in(final long expires_in) {
        this.expires_in = expires_in;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetUserIdKeyRespVo)) return false;
        final GetUserIdKeyRespVo other = (GetUserIdKeyRespVo) o;
        if (!other.canEqual(this)) return false;
        // errcode and expires_in are primitives compared with !=, and the two strings are compared
        // with null checks.
        if (this.getErrcode() != other.getErrcode()) return false;
        final Object this$errmsg = this.getErrmsg();
        final Object other$errmsg = other.getErrmsg();
        if (this$errmsg == null ? other$errmsg != null : !this$errmsg.equals(other$errmsg)) return false;
        final Object this$user_id_key = this.getUser_id_key();
        final Object other$user_id_key = other.getUser_id_key();
        if (this$user_id_key == null ? other$user_id_key != null : !this$user_id_key.equals(other$user_id_key))
            return false;
        if (this.getExpires_in() != other.getExpires_in()) return false;
        return true;
    }

    /**
     * A subclass can override this to refuse equality with plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof GetUserIdKeyRespVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getErrcode();
        final Object $errmsg = this.getErrmsg();
        result = result * PRIME + ($errmsg == null ? 43 : $errmsg.hashCode());
        final Object $user_id_key = this.getUser_id_key();
        result = result * PRIME + ($user_id_key == null ? 43 : $user_id_key.hashCode());
        final long $expires_in = this.getExpires_in();
        // Folds the long into an int by XOR of its two halves. expires_in = 7200 has no high bits
        // set, so it adds 7200 unchanged.
        result = result * PRIME + (int) ($expires_in >>> 32 ^ $expires_in);
        return result;
    }

    @Override
    public String toString() {
        return "GetUserIdKeyRespVo(errcode=" + this.getErrcode() + ", errmsg=" + this.getErrmsg() + ", user_id_key=" + this.getUser_id_key() + ", expires_in=" + this.getExpires_in() + ")";
    }
}
