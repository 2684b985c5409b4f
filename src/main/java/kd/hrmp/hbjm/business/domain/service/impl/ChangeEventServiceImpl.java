/*
 * Stores one unsent change event per call that has after data.
 */
package kd.hrmp.hbjm.business.domain.service.impl;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.DataStore;
import kd.hrmp.hbjm.business.domain.service.ChangeEventService;

/**
 * 变动事件服务实现
 */
public class ChangeEventServiceImpl implements ChangeEventService {

    /**
     * Package-private, so ChangeMsgServiceImpl reads events from the same entity.
     */
    static final String EVENT_ENTITY = "hbjm_changeevent";

    @Override
    public void handleChangeEvent(String eventType, DynamicObject[] beforeData, DynamicObject[] afterData, Map<String, Object> params) {
        // A call without after rows stores nothing, so sendMsg never sees it.
        if (afterData == null || afterData.length == 0) {
            return;
        }
        // Stores one event per call under a fresh global id; sent false leaves it for sendMsg. The
        // params are not stored.
        DataStore.save(EVENT_ENTITY, new DynamicObject().set("id", DB.genGlobalLongIds(1)[0]).set("eventtype", eventType)
                .set("beforedata", beforeData).set("afterdata", afterData).set("sent", false));
    }
}
