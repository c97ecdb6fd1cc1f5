/*
 * Checks three model classes. AttStateInfoBO keeps its fields through Java serialization,
 * including a Boolean that may be null. CoordinationTaskResponse makes a new task id and number
 * unless it is given both. FileSaveDto drops the time of day from its four range dates but not
 * from besd.
 */
package kd.wtc.wtp.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.wtc.wtp.common.model.attstateinfo.AttStateInfoBO;
import kd.wtc.wtp.common.model.coordination.CoordinationTaskResponse;
import kd.wtc.wtp.common.model.file.FileSaveDto;

class ModelTest {

    /**
     * Parses to the minute in the default time zone, so a date read back from a model equals a
     * date built here only if the model kept the same instant.
     */
    private static Date at(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    /**
     * Writes the object into a byte array with Java serialization and reads a separate copy back,
     * so AttStateInfoBO and every value it holds must be Serializable.
     */
    private static AttStateInfoBO roundTrip(AttStateInfoBO info) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (AttStateInfoBO) in.readObject();
        }
    }

    @Test
    void attStateInfoSurvivesSerializationWithItsThreeStateFlag() throws Exception {
        AttStateInfoBO info = new AttStateInfoBO();
        info.setId(7L);
        info.setPersonId(1001L);
        info.setAccountTo(at("2026-12-15 00:00"));
        info.setExcStartDate(at("2026-12-01 00:00"));
        info.setInfoExc(Boolean.FALSE);
        // The copy must carry every value that was set, and excEndDate, which was never set, must
        // come back null.
        AttStateInfoBO back = roundTrip(info);
        assertEquals(7L, back.getId());
        assertEquals(1001L, back.getPersonId());
        assertEquals(at("2026-12-15 00:00"), back.getAccountTo());
        assertEquals(at("2026-12-01 00:00"), back.getExcStartDate());
        assertFalse(back.getInfoExc());
        assertNull(back.getExcEndDate());
        // infoExc can be true, false or null, so null is checked on its own round trip alongside
        // false.
        info.setInfoExc(null);
        assertNull(roundTrip(info).getInfoExc());
    }

    @Test
    void coordinationTaskResponseTakesNewIdsAndNumbersOrKeepsTheGivenOnes() {
        CoordinationTaskResponse first = new CoordinationTaskResponse();
        CoordinationTaskResponse second = new CoordinationTaskResponse();
        // Two responses built with no arguments must differ in both task id and number, and the
        // number must not be empty.
        assertNotEquals(first.getTaskId(), second.getTaskId());
        assertFalse(first.getNumber().isEmpty());
        assertNotEquals(first.getNumber(), second.getNumber());
        CoordinationTaskResponse given = new CoordinationTaskResponse(42L, "T-1");
        assertEquals(42L, given.getTaskId());
        assertEquals("T-1", given.getNumber());
    }

    /**
     * Each of the four range setters keeps only the day: 13:45 becomes 00:00 of the same day, and
     * 23:59 becomes 00:00 of that day rather than of the next. besd keeps its time, and setting
     * null stores null.
     */
    @Test
    void fileSaveDtoStoresTheFourRangeDatesAtMidnight() throws Exception {
        FileSaveDto dto = new FileSaveDto();
        dto.setStartDate(at("2026-12-16 13:45"));
        dto.setEndDate(at("2026-12-31 23:59"));
        dto.setEmpStartDate(at("2026-01-02 08:00"));
        dto.setEmpEndDate(at("2027-01-02 18:30"));
        dto.setBesd(at("2026-12-16 13:45"));
        dto.setPersonName("张三");
        assertEquals(at("2026-12-16 00:00"), dto.getStartDate());
        assertEquals(at("2026-12-31 00:00"), dto.getEndDate());
        assertEquals(at("2026-01-02 00:00"), dto.getEmpStartDate());
        assertEquals(at("2027-01-02 00:00"), dto.getEmpEndDate());
        assertEquals(at("2026-12-16 13:45"), dto.getBesd());
        assertTrue(dto.toString().contains("personName='张三'"));
        dto.setStartDate(null);
        assertNull(dto.getStartDate());
    }
}
