/*
 * Holds a person-query response as a three-level tree: timing figures and an extension string at
 * the top, then a BizContent with identifiers and organisation, then a People record inside it.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString at each level, so the
 * classes hold no logic of their own.
 */
package com.tormeria.server.pojo.vo;

import lombok.Data;

/**
 * 人员查询响应对象
 */
@Data
public class ApiQueryResponse {
    /** 系统处理时间 */
    private long busConsumeTime;
    /** 接口网络延迟时间 */
    private long netConsumeTime;
    /** 第三方处理时间 */
    private long thirdPartyTime;
    /** 扩展 */
    private String ext;
    /** 返回信息 */
    private BizContent bizContent;

    /**
     * Static nested, so it can be created and bound without an outer ApiQueryResponse instance.
     */
    @Data
    public static class BizContent{
        /** 用户唯一码 */
        private String vuid;
        /** 个人唯一编码 */
        private String empi;
        /** 机构code */
        private String orgCode;
        /** 机构名称 */
        private String orgName;
        /** 病历号 */
        private String kh;
        /** 人员信息 */
        private People people;

        @Data
        public static class People {
            /**
             * Every People field is a String, birthday and isRealName included, so callers parse
             * or compare the raw text themselves.
             */
            private String idNo;
            private String idType;
            private String name;

            /**
             * 性别
             */
            private String gender;
            private String birthday;
            private String cellphone;
            private String telephone;
            private String address;

            /**
             * 是否已实名
             */
            private String isRealName;
            private String ylfyzffs;
            private String hjAddress;
            private String nativePlace;
            private String marryStatusCode;
            private String ethnicityCode;
            private String jkdah;
            private String zydm;
            private String citizenship;
            private String unit;
            private String sbkh;
            private String poorMark;
            private String payAccType;

        }
    }
}
