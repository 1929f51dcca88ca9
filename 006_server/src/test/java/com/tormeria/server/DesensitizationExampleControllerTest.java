/*
 * Compares three example endpoints that return patient names masked by the aspect, unmasked, or
 * masked during serialisation. It then calls ResponseDesensitizationAspect.around directly with a
 * mocked join point whose result cannot be masked in place.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tormeria.common.annotations.Desensitized;
import com.tormeria.common.annotations.ResponseDesensitization;
import com.tormeria.server.aspect.ResponseDesensitizationAspect;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.nio.charset.StandardCharsets;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class DesensitizationExampleControllerTest extends UcTestBase {

    @Autowired
    private ResponseDesensitizationAspect aspect;

    /** A record's fields cannot be masked in place. */
    record Patient(@Desensitized String patientName) {
    }

    /**
     * Reads the body explicitly as UTF-8 so the Chinese names decode intact, then collects each
     * element's patientName in order.
     */
    private JSONArray names(String path) throws Exception {
        String body = mvc.perform(get("/api/example/desensitization/" + path)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        JSONArray list = JSON.parseArray(body);
        JSONArray names = new JSONArray();
        list.forEach(p -> names.add(((com.alibaba.fastjson.JSONObject) p).getString("patientName")));
        return names;
    }

    @Test
    void theAspectMasksTheRawEndpointDoesNotAndSerialisationMasks() throws Exception {
        // Masking keeps the first character and replaces each remaining one with a star, so 张三
        // becomes 张* and 李四五 becomes 李**.
        assertThat(names("patient-list")).containsExactly("张*", "李**");
        assertThat(names("patient-list-raw")).containsExactly("张三", "李四五");
        assertThat(names("patient-list-json")).containsExactly("张*", "李**");
    }

    @Test
    void aResultTheAspectCannotMaskIsNotReturnedUnmasked() throws Throwable {
        // Deep stubs make nested calls on the join point return mocks instead of null, so around()
        // can inspect it before reaching the result.
        ProceedingJoinPoint point = mock(ProceedingJoinPoint.class, RETURNS_DEEP_STUBS);
        when(point.proceed()).thenReturn(new Patient("张三"));
        ResponseDesensitization on = mock(ResponseDesensitization.class);
        when(on.enabled()).thenReturn(true);
        // around() must throw IllegalAccessException rather than return the record with its name
        // unmasked.
        assertThatThrownBy(() -> aspect.around(point, on)).isInstanceOf(IllegalAccessException.class);
    }
}
