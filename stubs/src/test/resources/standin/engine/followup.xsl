<?xml version="1.0"?>
<!-- the progress of a case as an SVG picture: one labelled box per task, in task order -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns="http://www.w3.org/2000/svg">
  <xsl:param name="title"/>
  <xsl:template match="/WFMESSAGE/FULLWORKCASE">
    <svg width="400" height="{40 + 30 * count(TASKHISTORY/FULLTASK)}">
      <text x="10" y="20"><xsl:value-of select="$title"/>: <xsl:value-of select="STR"/></text>
      <xsl:for-each select="TASKHISTORY/FULLTASK">
        <rect x="10" y="{5 + 30 * position()}" width="200" height="25" fill="{substring('#ccccff#cccccc', 1 + 7 * (STATE &gt; 500), 7)}"/>
        <text x="15" y="{22 + 30 * position()}"><xsl:value-of select="STR"/> (<xsl:value-of select="ACTORREF/STR"/>)</text>
      </xsl:for-each>
    </svg>
  </xsl:template>
</xsl:stylesheet>
