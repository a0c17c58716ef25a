/*
 * Exercises the XML bindings of the studio schema. One test parses a business type element and
 * reads its attributes and label. The other builds a project with a relation field, writes it out,
 * parses it back and validates it.
 */
package eu.w4.studio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StudioSchemaTest {
  @Test
  void businessTypeOfAVariableReadsItsClassLabelsAndComposition() throws Exception {
    BusinessTypeDocument.BusinessType bt = BusinessTypeDocument.Factory.parse(
        "<businessType xmlns='http://www.w4.eu/studio' clsName='order_cls' associationType='2'>"
        + "<label language='fr'>Commande</label></businessType>").getBusinessType();
    assertEquals("order_cls", bt.getClsName());
    // The attribute value 2 maps to the enum constant X_2, and assertSame holds because each such
    // constant is a single instance.
    assertSame(RelationType.X_2, bt.getAssociationType());
    assertEquals("fr", bt.getLabelArray(0).getLanguage());
    assertEquals("Commande", bt.getLabelArray(0).getStringValue());
  }

  @Test
  void projectSummaryKeepsFieldTypesAndRelationTargets() throws Exception {
    ProjectDocument doc = ProjectDocument.Factory.newInstance();
    Classinfo cls = doc.addNewProject().addNewClassinfo();
    cls.setId("order_cls");
    Fieldinfo field = cls.addNewFieldinfo();
    field.setId("order_customer");
    field.setType(FieldType.RELATION);
    field.addTarget("customer_cls");
    String xml = doc.xmlText();
    Fieldinfo read = ProjectDocument.Factory.parse(xml).getProject().getClassinfoArray(0).getFieldinfoArray(0);
    assertSame(FieldType.RELATION, read.getType());
    assertEquals("customer_cls", read.getTargetArray(0));
    // The xml is passed as the message, so a failed validation shows the serialized document.
    assertTrue(ProjectDocument.Factory.parse(xml).validate(), xml);
  }
}
