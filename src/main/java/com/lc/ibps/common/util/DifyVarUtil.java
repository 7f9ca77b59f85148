/*
 * Checks that the configured Dify system variable exists and is a URL-typed entry, then validates
 * its value against a JSON schema; when the feature flag is off it does nothing.
 */
package com.lc.ibps.common.util;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.constants.VarsEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.common.system.persistence.entity.VarsPo;
import com.lc.ibps.common.system.repository.VarsRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DifyVarUtil {
    protected static final Logger logger = LoggerFactory.getLogger(DifyVarUtil.class);

    public static void checkVar(){
        // A missing property reads as false, which skips every check below.
        boolean enabled = AppUtil.getProperty("ai.chat.if-dify", Boolean.class, false);
        if(enabled){
            String difyAlias = AppUtil.getProperty("openapi.dify.default.alias", String.class, "dify");
            VarsRepository varsRepository = AppUtil.getBean(VarsRepository.class);
            VarsPo varsPo = varsRepository.getByAlias(difyAlias);

            if(BeanUtils.isEmpty(varsPo)){
                // The alias is formatted into the message text so the error names the variable
                // that was looked up.
                throw new BaseException(StateEnum.ERROR_SYSTEM_VARS_NULL.getCode(), String.format(StateEnum.ERROR_SYSTEM_VARS_NULL.getText(), difyAlias), difyAlias);
            }

            String type = varsPo.getType();
            // The comparison runs on the enum code and ignores case, so a null type fails the
            // check instead of throwing NullPointerException.
            if(!VarsEnum.URL.getCode().equalsIgnoreCase(type)){
                throw new BaseException(StateEnum.ERROR_SYSTEM_VARS_NOT_URL.getCode(), StateEnum.ERROR_SYSTEM_VARS_NOT_URL.getText());
            }

            String valueJson = varsPo.getValue();
            try {
                JacksonUtil.validateJsonByFilePath0("com/lc/ibps/system/persistence/entity/url-schema.json", valueJson);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

        }
    }
}
