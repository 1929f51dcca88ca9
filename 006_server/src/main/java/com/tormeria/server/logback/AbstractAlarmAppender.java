/*
 * Logback appender base that turns ERROR events carrying a throwable into a formatted alarm text
 * and hands it to the subclass's monitor method. append filters by level, by the ACTIVE context
 * property being "prod", and by checks on the exception text. It then builds the message from the
 * context properties, the throwable and its stack trace. Any exception raised along the way goes
 * to the appender's addError instead of propagating into the logging call.
 */
package com.tormeria.server.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.LoggerContextVO;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;

import com.tormeria.framework.utils.DateTimeUtil;
import com.tormeria.framework.utils.StringUtil;
import com.tormeria.server.util.SpringContextUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志报警Appender
 */
public abstract class AbstractAlarmAppender extends AppenderBase<LoggingEvent> {

    private static final Logger log = LoggerFactory.getLogger(AbstractAlarmAppender.class);

    /**
     * Six %s slots filled in order: service name, filtered property map, level, current time,
     * exception description and truncated stack trace.
     */
    private static final String template_offline = "服务名: %s \n当前环境: %s \n日志等级: %s \n异常时间: %s \n异常描述: %s \n异常详细信息: %s";

    @Override
    protected void append(LoggingEvent eventObject) {
        try {
            Level level = eventObject.getLevel();
            // Reference comparison works because Level constants are shared instances; WARN, INFO
            // and lower levels return here.
            if (Level.ERROR != level) {
                return;
            }
            LoggerContextVO loggerContextVO = eventObject.getLoggerContextVO();
            IThrowableProxy proxy = eventObject.getThrowableProxy();
            Map<String, String> propertyMap = loggerContextVO.getPropertyMap();
            // ACTIVE is read from the logger context's property map, so it must be defined in the
            // logback configuration; a missing or empty value means no alarm.
            String active = propertyMap.get("ACTIVE");
            if (StringUtil.isEmpty(active)) {
                return;
            }
            //推送到生产环境
            if (!active.equals("prod")) {
                return;

            }
            // ERROR events logged without a throwable produce no alarm.
            if (null == proxy) {
                return;
            }
            // The cast exposes the original Throwable; a proxy of another type throws
            // ClassCastException, which the outer catch reports.
            Throwable t = ((ThrowableProxy) proxy).getThrowable();
            // Only the first 1000 characters are used for the skip checks below, e.g. a
            // 1500-character toString keeps characters 0 to 999.
            String exceptionDesc = t.toString().length() <= 1000 ? t.toString() : t.toString().substring(0, 1000);
            //不推送自定义异常
            if (exceptionDesc.contains("com.tormeria.server.token.exception.TokenParseException: io.jsonwebtoken.ExpiredJwtException")
                    || exceptionDesc.contains("com.tormeria.server.exception.UserCenterRuntimeException")
                    || StringUtils.contains(t.getMessage(), "com.tormeria.server.exception.BusinessException")
                    || t.toString().contains("Exceptions")){
                // Matched exceptions, including any whose full toString contains "Exceptions", are
                // logged at info with their stack trace and never reach monitor.
                log.info("自定义异常信息：{}",Arrays.toString(t.getStackTrace()));
                return;
            }
            //不推送mvc异常
            if(StringUtils.contains(t.getMessage(), "org.springframework.web.method.annotation.MethodArgumentTypeMismatchException") ||
                    t.toString().contains("MethodArgumentTypeMismatchException")){
                log.info("mvc异常信息：{}",Arrays.toString(t.getStackTrace()));
                return;
            }
            // When the Spring property is non-empty it is appended to springAppName, e.g. "order"
            // and "A1" give "order-A1".
            String appCode = SpringContextUtil.getEnvironmentProperty("projprops.nodeAppCode");
            log.info("appCode={}",appCode);
            String name = propertyMap.get("springAppName");
            if(StringUtils.isNotEmpty(appCode)){
                name = name+"-"+appCode;
            }
            log.info("propertyMap过滤前={}",propertyMap);
            // Drops the FILE_PATTERN entry, matched case-insensitively, so the printed environment
            // field omits it.
            Map<String,String> filterMap = propertyMap.entrySet().stream()
                    .filter( map->!"FILE_PATTERN".equalsIgnoreCase(map.getKey()))
                    .collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue));
            log.info("propertyMap过滤后={}",filterMap);
            // Uses the logger context name when the computed name is blank; the description is the
            // Throwable itself when its text fits in 1000 characters, otherwise its first 1000
            // characters, and the stack trace string is cut to 1888 characters.
            String messageText = String.format(template_offline,

                    StringUtil.isBlank(name) ? loggerContextVO.getName() : name,
                    filterMap,
                    eventObject.getLevel(),
                    DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"),
                    t.toString().length() <= 1000 ? t : t.toString().substring(0,1000),
                    Arrays.toString(t.getStackTrace()).length() <= 1888 ? Arrays.toString(t.getStackTrace()) : Arrays.toString(t.getStackTrace()).substring(0,1888)
            );
            log.info("发送消息={}",messageText);
            monitor(messageText);
        } catch (Exception e) {
            addError("日志报警异常，异常原因:{}", e);
        }

    }

    /**
     * Cuts a string to at most len bytes in the platform default charset, keeping len-1 bytes when
     * the byte at index len-1 is negative; null input and strings within len bytes come back
     * unchanged.
     */
    private static String subStr4Byte(String str,Integer len){
        String strRet =str;
        if(str != null){
            byte[] bt = str.getBytes();
            if(bt.length > len.intValue()){
                if(bt[len.intValue() -1 ] < 0){
                    strRet =new String(bt,0,len.intValue()-1);
                }else{
                    strRet =new String(bt,0,len.intValue());
                }
            }
        }
        return strRet;
    }

   /**
    * Receives the finished alarm text on the logging thread inside append's try block, so
    * exceptions it throws are reported through addError.
    */
   protected abstract void monitor(String messageText);
}
