/*
 * Checks two LDAP schema models: an attribute type read from a case-insensitive attribute set, and
 * object classes whose must-attributes pass from parent to child and set the naming pattern of
 * their entries.
 */
package eu.w4.ae.peer.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.naming.directory.BasicAttributes;

import org.junit.jupiter.api.Test;

class LdapSchemaTest {
  @Test
  void attributeTypeGivesItsSyntaxWithoutLengthBoundAndItsFlags() throws Exception {
    BasicAttributes definition = new BasicAttributes(true);
    definition.put("SYNTAX", "1.3.6.1.4.1.1466.115.121.1.15{32768}");
    definition.put("SINGLE-VALUE", "true");
    LyLdapAttributeSchema mail = new LyLdapAttributeSchema("mail", definition);
    assertEquals("1.3.6.1.4.1.1466.115.121.1.15", mail.getSyntax());
    assertTrue(mail.isSingleValue());
    assertFalse(mail.isReadOnly());
  }

  @Test
  void mustAttributesAreInheritedAndNameTheEntries() {
    LyLdapClassSchema person = new LyLdapClassSchema("person", "dc=example,dc=org");
    person._must.add("objectClass");
    person._must.add("sn");
    LyLdapClassSchema employee = new LyLdapClassSchema("employee", "dc=example,dc=org");
    employee._parents.add(person);
    // The check ignores case, so SN matches the sn that employee gets from person.
    assertTrue(employee.isMust("SN"));
    assertFalse(employee.isMust("mail"));
    // objectClass is not used for naming: the pattern names the entry by sn, with {0} for its
    // value, ahead of the class's base.
    assertEquals("sn={0},dc=example,dc=org", employee.getFdnFormat());
  }
}
