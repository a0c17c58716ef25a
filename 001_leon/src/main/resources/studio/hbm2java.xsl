<?xml version="1.0" encoding="UTF-8"?>
<!-- The Java class of a Hibernate mapping (buildhi.xml, target codegen): a field, a getter and a setter for its id and
     each property. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/hibernate-mapping">package <xsl:value-of select="@package"/>;
<xsl:for-each select="class">
public class <xsl:value-of select="@name"/> implements java.io.Serializable {
<xsl:for-each select="id|property">
  private <xsl:value-of select="@type"/><xsl:text> </xsl:text><xsl:value-of select="@name"/>;
</xsl:for-each>
<xsl:for-each select="id|property">
  <xsl:variable name="name" select="concat(translate(substring(@name, 1, 1), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ'), substring(@name, 2))"/>
  public <xsl:value-of select="@type"/> get<xsl:value-of select="$name"/>() {
    return <xsl:value-of select="@name"/>;
  }

  public void set<xsl:value-of select="$name"/>(<xsl:value-of select="@type"/><xsl:text> </xsl:text><xsl:value-of select="@name"/>) {
    this.<xsl:value-of select="@name"/> = <xsl:value-of select="@name"/>;
  }
</xsl:for-each>}
</xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
