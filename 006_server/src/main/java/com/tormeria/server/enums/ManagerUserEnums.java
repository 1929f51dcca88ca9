/*
 * Defines the manager activation flag: NO is 0 and YES is 1, each with a message.
 */
package com.tormeria.server.enums;

public class ManagerUserEnums {
    public static enum  IsActiveEnum{

        NO((short) 0,"未激活"),
        YES((short) 1,"已激活");
        private Short value;
        private String msg;

        public Short getValue() {
            return this.value;
        }
        public String getMsg() {
            return this.msg;
        }

        /**
         * Takes a primitive short, which is autoboxed into the Short field.
         */
        IsActiveEnum(short value, String msg) {
            this.value = value;
            this.msg = msg;
        }
    }
}
