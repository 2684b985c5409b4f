/*
 * Records job change events.
 */
package kd.hrmp.hbjm.business.domain.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 变动事件服务
 */
public interface ChangeEventService {

    /**
     * Receives the event type, the rows before and after the change, and extra parameters.
     */
    void handleChangeEvent(String eventType, DynamicObject[] beforeData, DynamicObject[] afterData, Map<String, Object> params);
}
