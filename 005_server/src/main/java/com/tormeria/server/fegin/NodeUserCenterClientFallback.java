/*
 * Builds the fallback used when the user-center Feign client fails. create receives the failure
 * cause and returns an anonymous client. Its only method prints and logs that cause, then answers
 * with a FEIGN_FAIL error response instead of throwing.
 */
package com.tormeria.server.fegin;

import com.tormeria.common.pojo.query.UcAccountQuery;
import com.tormeria.common.pojo.systemauthVo.AccountResVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class NodeUserCenterClientFallback implements FallbackFactory<NodeUserCenterClient> {

    private static final Logger log = LoggerFactory.getLogger(NodeUserCenterClientFallback.class);

    @Override
    public NodeUserCenterClient create(Throwable throwable) {
        // A null throwable gives an empty message. A throwable without a message still leaves
        // causeMsg null.
        String causeMsg = throwable == null ? "" : throwable.getLocalizedMessage();

        return new NodeUserCenterClient() {

            @Override
            public BaseResponse<List<AccountResVo>> getMemberListAntianaphylaxis(UcAccountQuery ucAccountQuery) {
                System.out.println("============================失败原因:getMemberList " + causeMsg);
                log.info("失败原因: " + causeMsg);
                // The failure reaches the caller as a response value, not as an exception.
                return BaseResponse.error(IError.FEIGN_FAIL);
            }
        };
    }
}
