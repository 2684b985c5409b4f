/*
 * Publishes one message per after row of each unsent change event, then marks the event sent.
 */
package kd.hrmp.hbjm.business.domain.service.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mq.MessagePublisher;
import kd.bos.orm.DataStore;
import kd.hrmp.hbjm.business.domain.service.ChangeMsgService;

/**
 * 变动消息服务实现
 */
public class ChangeMsgServiceImpl implements ChangeMsgService {

    /**
     * Queue that every change message goes to.
     */
    private static final String QUEUE = "hbjm_jobchange";

    @Override
    public void sendMsg() {
        // Loads every unsent event, whichever call stored it.
        for (DynamicObject event : DataStore.load(ChangeEventServiceImpl.EVENT_ENTITY, "sent", false)) {
            DynamicObject[] beforeData = (DynamicObject[]) event.get("beforedata");
            for (DynamicObject after : (DynamicObject[]) event.get("afterdata")) {
                Map<String, Object> msg = new LinkedHashMap<>();
                // The LinkedHashMap keeps this order, so a message prints as boid, number,
                // changetype, changeoperate, then beforeid if one is found.
                for (String field : new String[] {"boid", "number", "changetype", "changeoperate"}) {
                    msg.put(field, after.get(field));
                }
                // Null before data adds no beforeid, and of several before rows with the same boid
                // the last one wins. Example: after boid 600 with before row 602 gives
                // beforeid=602.
                for (DynamicObject before : beforeData == null ? new DynamicObject[0] : beforeData) {
                    if (before.getLong("boid") == after.getLong("boid")) {
                        msg.put("beforeid", before.get("id"));
                    }
                }
                MessagePublisher.publish(QUEUE, msg);
            }
            // The event is marked sent only after all its rows are published, so a later call
            // skips it.
            DataStore.save(ChangeEventServiceImpl.EVENT_ENTITY, event.set("sent", true));
        }
    }
}
