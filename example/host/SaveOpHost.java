// Stand-in for the platform host: runs JobHrSaveOp on rows and prints what happens.
package host;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.mq.MessagePublisher;
import kd.bos.orm.DataStore;
import kd.hrmp.hbjm.opplugin.web.job.JobHrSaveOp;

/**
 * Runs JobHrSaveOp in the platform's hook order and prints the outcome, over the static DataStore
 * and MessagePublisher lists that the tests share.
 */
public class SaveOpHost {

    /**
     * Sets one operation variable, runs the prepare and add-validators hooks, then every validator
     * over the same wrapped rows; rows named by any message, fatal or not, are left out, and the
     * rest are saved to hbjm_jobhr and passed to the end-of-transaction and after-transaction
     * hooks. Returns every validator message.
     */
    public static List<AbstractValidator.Message> run(String operationKey, String variable, String value, DynamicObject... rows) {
        System.out.println(operationKey + " " + variable + " " + value + ":");
        JobHrSaveOp op = new JobHrSaveOp();
        op.getOption().setVariableValue(variable, value);
        op.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs(rows);
        op.onAddValidators(validatorArgs);
        // The rows are wrapped once and shared by all validators, so each message's row wraps the
        // original object.
        ExtendedDataEntity[] extended = Arrays.stream(rows).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        List<AbstractValidator.Message> messages = new ArrayList<>();
        for (AbstractValidator validator : validatorArgs.getValidators()) {
            validator.setDataEntities(extended);
            validator.validate();
            messages.addAll(validator.getMessages());
        }
        messages.forEach(m -> System.out.println("  " + m.row.getDataEntity().get("number") + (m.fatal ? " fatal: " : " error: ") + m.text));
        // Rows are compared by identity, so a row is dropped only when a message wraps that very
        // object.
        DynamicObject[] saved = Arrays.stream(rows).filter(row -> messages.stream().noneMatch(m -> m.row.getDataEntity() == row)).toArray(DynamicObject[]::new);
        // The store holds these rows before the end-of-transaction hook runs.
        DataStore.save("hbjm_jobhr", saved);
        op.endOperationTransaction(new EndOperationTransactionArgs(operationKey, saved));
        // The size is taken before the after-transaction hook, so the loop below prints only what
        // that hook publishes.
        int published = MessagePublisher.PUBLISHED.size();
        op.afterExecuteOperationTransaction(new AfterOperationArgs());
        for (DynamicObject row : saved) {
            System.out.println("  " + row.getString("number") + " id " + row.get("id") + " changetype/changeoperate " + row.get("changetype") + "/" + row.get("changeoperate"));
        }
        MessagePublisher.PUBLISHED.subList(published, MessagePublisher.PUBLISHED.size()).forEach(msg -> System.out.println("  message " + msg));
        return messages;
    }

    public static DynamicObject job(long id, String number, String name) {
        return new DynamicObject().set("id", id).set("number", number).set("name", name)
                .set("status", "C").set("enable", "10").set("iscurrentversion", true);
    }

    /**
     * Builds a non-current version named after its number; bsed must be yyyy-mm-dd, or
     * Date.valueOf throws IllegalArgumentException.
     */
    public static DynamicObject version(long id, String number, long boid, String bsed) {
        return job(id, number, number).set("boid", boid).set("iscurrentversion", false).set("bsed", Date.valueOf(bsed));
    }

    public static void main(String[] args) {
        run("save", "importtype", "new",
                job(0L, "J001", "Engineer").set("createorg", new DynamicObject().set("enable", "1")),
                job(0L, "J002", "Tester").set("createorg", new DynamicObject().set("enable", "0")));
        run("save", "initType", "save", job(0L, "J003", "Analyst"));
        // Boid 500 gets a current record 500 and a non-current record 501, both dated 2023-01-01,
        // ahead of a change dated 2025-01-01.
        DataStore.save("hbjm_jobhr", version(500L, "J100", 500L, "2023-01-01").set("iscurrentversion", true), version(501L, "J100", 500L, "2023-01-01"));
        run("confirmchange", "", "", version(0L, "J100", 500L, "2025-01-01"));
    }
}
