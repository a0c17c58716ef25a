/*
 * Checks how a label's parts line up with its paths and units after check. Setting units on a
 * two-part label keeps two parts. Setting three paths on a one-part label gives three parts.
 */
package leon.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class LyInfoLabelTest {
  @Test
  void settingUnitsOrPathsKeepsOnePartPerPath() {
    LyClassInfo person = new LyClassInfo("person");
    LyNumberFieldInfo size = new LyNumberFieldInfo("size");
    person.addFieldInfo(size);
    LyUnit metre = new LyUnit("metre", "m");
    LyUnits lengths = new LyUnits("lengths");
    lengths.addUnit(metre);
    size.setUnits(lengths);
    LyPath sizePath = new LyPath("sizePath", person, null, size);
    LyPath personPath = new LyPath("personPath", person, null, null);

    LyInfoLabel label = new LyInfoLabel("label", "%1 %2", LyInfoLabel.Type.NAME, null);
    label.addPart(sizePath, null);
    label.addPart(personPath, null);
    // The one unit is read back as the first part's unit.
    label.setUnits(new LyInfoList<LyUnit>(metre));
    label.check(null);
    assertEquals(2, label.getPartsCount());
    assertSame(metre, label.getUnit(0));

    label = new LyInfoLabel("label2", "%1 %2 %3", LyInfoLabel.Type.NAME, null);
    label.addPart(sizePath, metre);
    LyPath otherPath = new LyPath("otherPath", person, null, null);
    // Three paths replace the single part: the first part keeps its metre unit and the new third
    // part has none.
    label.setPaths(new LyInfoList<LyPath>(new LyPath[] {sizePath, personPath, otherPath}));
    label.check(null);
    assertEquals(3, label.getPartsCount());
    assertSame(metre, label.getUnit(0));
    assertNull(label.getUnit(2));
  }
}
