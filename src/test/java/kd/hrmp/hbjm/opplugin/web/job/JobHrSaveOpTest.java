/*
 * Drives JobHrSaveOp through SaveOpHost.run and checks the change codes written to rows, the
 * published messages and the validator messages of each kind of save. The store and the published
 * list are static and outlive each test, so counting tests compare sizes taken before their run.
 * Each test uses its own numbers and names, since rows saved by one test stay visible to the name
 * check and the history lookup of the next. The texts helper flattens validator results to number,
 * ":" for an error or "!" for a fatal one, and the text.
 */
package kd.hrmp.hbjm.opplugin.web.job;

import static host.SaveOpHost.job;
import static host.SaveOpHost.run;
import static host.SaveOpHost.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.mq.MessagePublisher;
import kd.bos.orm.DataStore;
import kd.hrmp.hbjm.business.domain.service.impl.ChangeMsgServiceImpl;
import kd.hrmp.hbjm.opplugin.web.validator.importinfo.JobInitNewDataValidator;
import org.junit.Test;

public class JobHrSaveOpTest {

    /**
     * Aliases the live static list, which grows whenever any test publishes.
     */
    private static final List<Object> SENT = MessagePublisher.PUBLISHED;

    private static String codes(DynamicObject row) {
        return row.get("changetype") + "/" + row.get("changeoperate");
    }

    /**
     * Returns the latest message from any run, so it must be read right after the run being
     * checked.
     */
    private static Object lastSent() {
        return SENT.get(SENT.size() - 1);
    }

    @Test
    public void plainSaveIsANewJobWithoutBeforeData() {
        DynamicObject row = job(0L, "S1", "plain");
        run("save", "", "", row);
        // A plain save expects 1010/1010. The row has no boid and no before data, so the message
        // shows boid=null and no beforeid.
        assertEquals("1010/1010", codes(row));
        assertEquals("{boid=null, number=S1, changetype=1010, changeoperate=1010}", lastSent().toString());
    }

    @Test
    public void initialImportSave() {
        DynamicObject row = job(0L, "S2", "initial");
        run("save", "initType", "save", row);
        assertEquals("1040/1010", codes(row));
    }

    @Test
    public void confirmChangeSendsTheLatestVersionBeforeTheNewOne() {
        // Three non-current versions of boid 600, dated 2020, 2022 and 2026. For a change dated
        // 2024 the latest earlier one is 602, since 603 falls after the change date.
        DataStore.save("hbjm_jobhr", version(601L, "S3", 600L, "2020-01-01"), version(602L, "S3", 600L, "2022-01-01"), version(603L, "S3", 600L, "2026-01-01"));
        DynamicObject row = version(0L, "S3", 600L, "2024-01-01");
        run("confirmchange", "", "", row);
        assertEquals("1020/1020", codes(row));
        assertEquals("{boid=600, number=S3, changetype=1020, changeoperate=1020, beforeid=602}", lastSent().toString());
    }

    @Test
    public void unauditedAndNotEnabledCurrentRowsRaiseNoEvent() {
        int sent = SENT.size();
        // Status A makes the row unaudited, and enable "1" marks the current row. The test expects
        // neither row to get codes or a message.
        DynamicObject unaudited = job(0L, "S4", "unaudited").set("status", "A");
        DynamicObject current = job(0L, "S5", "current").set("enable", "1");
        run("save", "", "", unaudited, current);
        assertNull(unaudited.get("changetype"));
        assertNull(current.get("changetype"));
        assertEquals(sent, SENT.size());
    }

    @Test
    public void onlyNewRowsGetDistinctIds() {
        DynamicObject first = job(0L, "S6", "first");
        DynamicObject second = job(0L, "S7", "second");
        // A row already holding id 77 sits between two new rows. The store keys rows by id, so
        // exactly one record with id 77 must remain.
        run("save", "", "", first, job(77L, "S8", "kept"), second);
        assertNotEquals(0L, first.getLong("id"));
        assertNotEquals(first.getLong("id"), second.getLong("id"));
        assertEquals(1, DataStore.load("hbjm_jobhr", "id", 77L).length);
    }

    @Test
    public void messagesAreSentOnce() {
        int sent = SENT.size();
        run("save", "", "", job(0L, "S9", "once"), job(0L, "S10", "twice"));
        // The total must rise by exactly two, one per row, even with this extra call, because
        // events already sent are not loaded again.
        new ChangeMsgServiceImpl().sendMsg();
        assertEquals(sent + 2, SENT.size());
    }

    /**
     * Builds a linked record with an enable flag for the enable checks and an index for the grade
     * and level ranking.
     */
    private static DynamicObject linked(String enable, int index) {
        return new DynamicObject().set("enable", enable).set("index", index);
    }

    private static String texts(List<AbstractValidator.Message> messages) {
        return messages.stream().map(m -> m.row.getDataEntity().get("number") + (m.fatal ? "!" : ":") + m.text).collect(Collectors.joining(" "));
    }

    /**
     * The row has createorg and jobfamily disabled and jobseq enabled; jobscm and jobclass stay
     * unset and are skipped, so jobfamily alone gives a linked-data message.
     */
    private static String runImport(String variable, String value, long changeType, String number) {
        return texts(run("save", variable, value, job(0L, number, number).set("changetype", changeType)
                .set("createorg", linked("0", 0)).set("jobfamily", linked("0", 0)).set("jobseq", linked("1", 0))));
    }

    @Test
    public void importsCheckCreateOrgLinkedDataAndChangeType() {
        // The non-fatal createorg error comes first, then the fatal jobfamily and change type
        // errors. The expected type is 1010 for a new import and 1020 for an override.
        assertEquals("V1:创建组织不可用，请检查修改。 V1!职位族不可用，请检查修改。 V1!变动类型应为1010。", runImport("importtype", "new", 1020L, "V1"));
        assertEquals("V2:创建组织不可用，请检查修改。 V2!职位族不可用，请检查修改。 V2!变动类型应为1020。", runImport("importtype", "override", 1010L, "V2"));
    }

    @Test
    public void initialImportChecksOnlyLinkedDataAndChangeType() {
        // An initial import gives no createorg error and expects change type 1040.
        assertEquals("V3!职位族不可用，请检查修改。 V3!变动类型应为1040。", runImport("initType", "save", 1010L, "V3"));
    }

    @Test
    public void initialImportVersionsMustAgree() {
        DynamicObject[] rows = new DynamicObject[4];
        for (int i = 0; i < 4; i++) {
            // Ids run 0 to 3. Rows 0 and 1 are versions of V4, and row 1 has bsed 2021 and a
            // createorg of index 2. Rows 2 and 3 are versions of V5, both dated 2020.
            rows[i] = version(i, i < 2 ? "V4" : "V5", 0L, i == 1 ? "2021-01-01" : "2020-01-01").set("establishmentdate", "2020")
                    .set("jobscm", linked("1", 0)).set("ctrlstrategy", "1").set("createorg", linked("1", i == 1 ? 2 : 1));
        }
        // The validator is called directly, so nothing is saved or published.
        JobInitNewDataValidator validator = new JobInitNewDataValidator();
        validator.setDataEntities(Arrays.stream(rows).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new));
        validator.validate();
        // Expects the field-agreement error once for V4 and the repeated-bsed error once for V5,
        // both non-fatal.
        assertEquals("V4:同一职位不同版本的“创建组织、设立日期、职位体系方案、控制策略”必须相同 V5:bsed repeats an earlier version of the group",
                texts(validator.getMessages()));
    }

    @Test
    public void lowestGradeAndLevelRankNoHigherThanHighest() {
        // V6's low grade 3 over high grade 1 fails, while its level 1 under 2 passes. V7 has no
        // high grade, so the grade check is skipped, and its level 2 over 1 fails.
        assertEquals("V6:最低职等不能高于最高职等。 V7:最低职级不能高于最高职级。", texts(run("save", "", "",
                job(0L, "V6", "V6").set("lowjobgrade", linked("1", 3)).set("highjobgrade", linked("1", 1)).set("lowjoblevel", linked("1", 1)).set("highjoblevel", linked("1", 2)),
                job(0L, "V7", "V7").set("lowjobgrade", linked("1", 3)).set("lowjoblevel", linked("1", 2)).set("highjoblevel", linked("1", 1)))));
    }

    @Test
    public void nameIsHeldByOneNumber() {
        DataStore.save("hbjm_jobhr", job(700L, "V8", "held"));
        // The stored V8 holds the name held, so the batch's V8 passes and V9 fails. The second V10
        // shares its number with the first and passes, and V11 clashes with the V10 rows before
        // it.
        assertEquals("V9:职位名称已被其他职位使用。 V11:职位名称已被其他职位使用。", texts(run("save", "", "",
                job(0L, "V8", "held"), job(0L, "V9", "held"), job(0L, "V10", "batch"), job(0L, "V10", "batch"), job(0L, "V11", "batch"))));
    }
}
