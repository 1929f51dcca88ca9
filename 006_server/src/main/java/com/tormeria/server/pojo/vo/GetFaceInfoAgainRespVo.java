/*
 * Holds a response made of an error code and message, a result code, two long times, an openid, a
 * credential key and two digest strings. The snake_case field names carry into the accessors, so
 * JavaBeans property names such as identify_ret match the fields exactly. equals, hashCode and
 * toString cover all ten fields in one order: primitives are compared directly and objects with
 * null checks.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("再次获取人脸核身结果返回值类")
public class GetFaceInfoAgainRespVo {
    /**
     * As a primitive it reads 0 on an instance that was never set, which is the value the
     * annotation gives for success.
     */
    @ApiModelProperty("错误码 0为成功")
    private int errcode;
    @ApiModelProperty("错误信息")
    private String errmsg;
    /**
     * A primitive int that defaults to 0; nothing in this class defines what each value means.
     */
    @ApiModelProperty("认证结果")
    private int identify_ret;
    /**
     * Stored as a long with no unit stated here. It defaults to 0 and is folded into the hash by
     * XOR of its two 32-bit halves.
     */
    @ApiModelProperty("认证时间")
    private  long identify_time;
    @ApiModelProperty("用户读的数字（如是读数字")
    private String validate_data;
    @ApiModelProperty("用户openid")
    private String openid;
    /**
     * Same name and accessor pair as the field in GetUserIdKeyRespVo, so binding by property name
     * treats the two alike.
     */
    @ApiModelProperty("用于后台交户表示用户姓名、身份证的凭证")
    private String user_id_key;
    @ApiModelProperty("认证结束时间")
    private long finish_time;
    /**
     * Only stored and compared as text; nothing here computes or checks the digest, so its case
     * and length are whatever the setter received.
     */
    @ApiModelProperty("身份证号的md5（最后一位X为大写）")
    private String id_card_number_md5;
    @ApiModelProperty("姓名MD5")
    private String name_utf8_md5;


    public int getErrcode() {
        return this.errcode;
    }

    public String getErrmsg() {
        return this.errmsg;
    }

    public int getIdentify_ret() {
        return this.identify_ret;
    }

    public long getIdentify_time() {
        return this.identify_time;
    }

    public String getValidate_data() {
        return this.validate_data;
    }

    public String getOpenid() {
        return this.openid;
    }

    public String getUser_id_key() {
        return this.user_id_key;
    }

    public long getFinish_time() {
        return this.finish_time;
    }

    public String getId_card_number_md5() {
        return this.id_card_number_md5;
    }

    public String getName_utf8_md5() {
        return this.name_utf8_md5;
    }

    public void setErrcode(final int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(final String errmsg) {
        this.errmsg = errmsg;
    }

    public void setIdentify_ret(final int identify_ret) {
        this.identify_ret = identify_ret;
    }

    public void setIdentify_time(final long identify_time) {
        this.identify_time = identify_time;
    }

    public void setValidate_data(final String validate_data) {
        this.validate_data = validate_data;
    }

    public void setOpenid(final String openid) {
        this.openid = openid;
    }

    public void setUser_id_key(final String user_id_key) {
        this.user_id_key = user_id_key;
    }

    public void setFinish_time(final long finish_time) {
        this.finish_time = finish_time;
    }

    public void setId_card_number_md5(final String id_card_number_md5) {
        this.id_card_number_md5 = id_card_number_md5;
    }

    public void setName_utf8_md5(final String name_utf8_md5) {
        this.name_utf8_md5 = name_utf8_md5;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetFaceInfoAgainRespVo)) return false;
        final GetFaceInfoAgainRespVo other = (GetFaceInfoAgainRespVo) o;
        if (!other.canEqual(this)) return false;
        // The int and long fields cannot be null and are compared with !=, while the object fields
        // use the null-checked pattern.
        if (this.getErrcode() != other.getErrcode()) return false;
        final Object this$errmsg = this.getErrmsg();
        final Object other$errmsg = other.getErrmsg();
        if (this$errmsg == null ? other$errmsg != null : !this$errmsg.equals(other$errmsg)) return false;
        if (this.getIdentify_ret() != other.getIdentify_ret()) return false;
        if (this.getIdentify_time() != other.getIdentify_time()) return false;
        final Object this$validate_data = this.getValidate_data();
        final Object other$validate_data = other.getValidate_data();
        if (this$validate_data == null ? other$validate_data != null : !this$validate_data.equals(other$validate_data))
            return false;
        final Object this$openid = this.getOpenid();
        final Object other$openid = other.getOpenid();
        if (this$openid == null ? other$openid != null : !this$openid.equals(other$openid)) return false;
        final Object this$user_id_key = this.getUser_id_key();
        final Object other$user_id_key = other.getUser_id_key();
        if (this$user_id_key == null ? other$user_id_key != null : !this$user_id_key.equals(other$user_id_key))
            return false;
        if (this.getFinish_time() != other.getFinish_time()) return false;
        final Object this$id_card_number_md5 = this.getId_card_number_md5();
        final Object other$id_card_number_md5 = other.getId_card_number_md5();
        if (this$id_card_number_md5 == null ? other$id_card_number_md5 != null : !this$id_card_number_md5.equals(other$id_card_number_md5))
            return false;
        final Object this$name_utf8_md5 = this.getName_utf8_md5();
        final Object other$name_utf8_md5 = other.getName_utf8_md5();
        if (this$name_utf8_md5 == null ? other$name_utf8_md5 != null : !this$name_utf8_md5.equals(other$name_utf8_md5))
            return false;
        return true;
    }

    /**
     * A subclass can override this to narrow which types equals accepts.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof GetFaceInfoAgainRespVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // An int field's value is added as-is, so an errcode of 0 adds nothing beyond the
        // multiply, and the result goes from 1 to 59.
        result = result * PRIME + this.getErrcode();
        final Object $errmsg = this.getErrmsg();
        result = result * PRIME + ($errmsg == null ? 43 : $errmsg.hashCode());
        result = result * PRIME + this.getIdentify_ret();
        final long $identify_time = this.getIdentify_time();
        // (int)(x >>> 32 ^ x) folds the high half onto the low half, giving the same result as
        // Long.hashCode. For x = 1 it gives 1. For x = 4294967296 (2^32) it also gives 1, because
        // the shift brings the 1 down and the cast drops bit 32.
        result = result * PRIME + (int) ($identify_time >>> 32 ^ $identify_time);
        final Object $validate_data = this.getValidate_data();
        result = result * PRIME + ($validate_data == null ? 43 : $validate_data.hashCode());
        final Object $openid = this.getOpenid();
        result = result * PRIME + ($openid == null ? 43 : $openid.hashCode());
        final Object $user_id_key = this.getUser_id_key();
        result = result * PRIME + ($user_id_key == null ? 43 : $user_id_key.hashCode());
        final long $finish_time = this.getFinish_time();
        // finish_time gets the same folding, so two times that hash alike can still differ, and
        // equals then tells them apart.
        result = result * PRIME + (int) ($finish_time >>> 32 ^ $finish_time);
        final Object $id_card_number_md5 = this.getId_card_number_md5();
        result = result * PRIME + ($id_card_number_md5 == null ? 43 : $id_card_number_md5.hashCode());
        final Object $name_utf8_md5 = this.getName_utf8_md5();
        result = result * PRIME + ($name_utf8_md5 == null ? 43 : $name_utf8_md5.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The int and long fields print as decimal numbers and null strings print as "null".
        return "GetFaceInfoAgainRespVo(errcode=" + this.getErrcode() + ", errmsg=" + this.getErrmsg() + ", identify_ret=" + this.getIdentify_ret() + ", identify_time=" + this.getIdentify_time() + ", validate_data=" + this.getValidate_data() + ", openid=" + this.getOpenid() + ", user_id_key=" + this.getUser_id_key() + ", finish_time=" + this.getFinish_time() + ", id_card_number_md5=" + this.getId_card_number_md5() + ", name_utf8_md5=" + this.getName_utf8_md5() + ")";
    }
}
