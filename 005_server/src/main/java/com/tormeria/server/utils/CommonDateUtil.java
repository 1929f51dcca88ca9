/*
 * Date helpers built on GregorianCalendar in the default time zone and on millisecond arithmetic.
 * One pins a date to a time of day. One turns how long ago a past date was into a Chinese relative
 * phrase. One counts whole hours between two epoch times.
 */
package com.tormeria.server.utils;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 描述：日期工具
 */
public class CommonDateUtil {

    /** 设置精确时间（时、分、秒，毫秒置0）
     */
    public static Date setPrecise(Date date,int hour,int min,int second){

        // A new calendar uses the default time zone, so the hour set below is local wall-clock
        // time.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // GregorianCalendar is lenient by default, so hour 25 rolls over to 01:00 on the next day
        // instead of throwing.
        calendar.set(calendar.HOUR_OF_DAY,hour);
        calendar.set(calendar.MINUTE,min);
        calendar.set(calendar.SECOND,second);
        calendar.set(calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * <p>
     * 功能描述：文章创建时间显示方式
     * 1、时间跨度如果小于10分钟则返回“刚刚”
     * 2、时间跨度如果在10分钟以上，30分钟以内则返回“X分钟前”
     * 3、时间跨度如果在30分钟以上，1小时以内则返回“半小时前”
     * 4、时间跨度如果在1小时以上，24小时以内，则返回“X小时前”
     * 5、时间跨度如果在24小时以上，30天以内。则返回“X天前”
     * 6、时间跨度如果在30天以上，12个月以内，则返回“X月前”
     * 7、时间跨度如果在12个月以上，则返回“X年前”
     * </p>
     */
    public static String articleTimestamp(Date publishDate) {

        String result = null;
        // A null date, or one equal to or after the current instant, skips every branch and
        // returns null.
        if(null != publishDate && publishDate.before(new Date())){
            //发布时间
            long publishTime = publishDate.getTime();
            //当前时间
            long now = System.currentTimeMillis();
            //计算时间跨度
            long diff = now - publishTime;

            //12个月
            long years = diff / (12 * 2592000000L);
            //30天
            long months = diff / 2592000000L;
            // Months are fixed 30-day blocks (2592000000 = 30 × 86400000 ms) and years are 360
            // days. These are not calendar months or years.
            long days = diff/86400000L;
            long hours = diff/3600000L;
            long minutes = diff/60000L;

            // Branches are tried in order, so the smallest unit that fits wins. A 90-minute gap
            // fails the minute branches and reaches hours = 1, giving "1小时前". A 45-day gap gives
            // months = 1, so "1月前".
            if(0<=minutes && minutes<10){
               result = "刚刚";
               return "刚刚";
           }else if (10<=minutes && minutes<30){
                return result = minutes+"分钟前";
            }else if (30<=minutes && minutes<60){
               result = "半小时前";
               return "半小时前";
            }else if (1<=hours && hours<24){
                return result = hours+"小时前";
            }else if (1<=days && days<30){
                return result = days+"天前";
            }else if (1<=months && months<12){
                return result = months+"月前";
            }else if (years>=1){
                return result = years+"年前";
            }
        }
        return result;
    }



    /**
     * 获取两个时间的时间差（小时）
     */
    public static int getTimeDifference(long startTime, long endTime) {
        // An end before the start yields 0, not a negative count.
        if (startTime > endTime) {
            return 0;
        }
        // Integer division truncates: 5,400,000 ms is 1.5 hours and returns 1.
        long diff = endTime - startTime;
        // 计算两个时间相差的小时数
        return (int) (diff / 3600000L);
    }

}
