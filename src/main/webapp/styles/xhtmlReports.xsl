<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- Turns the XML that a report's Jelly layout writes into the XHTML report page (XmlGenerator).
     Input: a root element holding Title, table (thead/tr/th, tr/td with Format), graph (name type width heigth, AnnotationConfig),
     DrillLink (DrillProperty Name/Value, DrillText) and Stylesheet elements. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="ISO-8859-1" indent="yes"/>
  <xsl:param name="forScreen" select="true()"/>
  <xsl:param name="styleSheet" select="''"/>
  <xsl:param name="javaScript" select="''"/>
  <xsl:param name="dateRange" select="''"/>
  <xsl:param name="reportDescription" select="''"/>
  <xsl:param name="reportName" select="''"/>
  <xsl:param name="generateTime" select="''"/>
  <xsl:param name="computers" select="''"/>

  <xsl:template match="/*">
    <html>
      <head>
        <title><xsl:value-of select="$reportName"/></title>
        <style type="text/css"><xsl:value-of select="$styleSheet" disable-output-escaping="yes"/></style>
        <xsl:if test="$forScreen and $javaScript != ''">
          <script type="text/javascript"><xsl:value-of select="$javaScript" disable-output-escaping="yes"/></script>
        </xsl:if>
      </head>
      <body>
        <div class="reportHeader">
          <h1><xsl:value-of select="$reportName"/></h1>
          <div class="reportDescription"><xsl:value-of select="$reportDescription"/></div>
          <div class="reportInfo">
            <xsl:if test="$dateRange != ''"><span>Time range: <xsl:value-of select="$dateRange"/></span><br/></xsl:if>
            <xsl:if test="$computers != ''"><span>Computers: <xsl:value-of select="$computers"/></span><br/></xsl:if>
            <span>Generated: <xsl:value-of select="$generateTime"/></span>
          </div>
        </div>
        <xsl:apply-templates/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="Title"><h2><xsl:apply-templates/></h2></xsl:template>
  <xsl:template match="Stylesheet"/>

  <xsl:template match="table">
    <table class="dataTable">
      <xsl:if test="@scrolling = 'yes' and $forScreen">
        <xsl:attribute name="style">display:block;overflow:auto;height:<xsl:value-of select="@scrollHeight"/>px</xsl:attribute>
      </xsl:if>
      <xsl:apply-templates/>
    </table>
  </xsl:template>
  <xsl:template match="thead|tr|th"><xsl:copy><xsl:apply-templates/></xsl:copy></xsl:template>
  <xsl:template match="td">
    <td>
      <xsl:attribute name="class">
        <xsl:choose>
          <xsl:when test="@Format = 'number'">dataTableNumber</xsl:when>
          <xsl:when test="@Format = 'noWrap'">dataTableNoWrap</xsl:when>
          <xsl:otherwise>dataTableText</xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:apply-templates/>
    </td>
  </xsl:template>

  <!-- A chart with an AnnotationConfig gets a hidden div holding the escaped config, written as text to keep it
       on one line with its attributes in order;
       JspGenerator.annotateHtml replaces it by the annotation markers, placed from the chart's bottom left. -->
  <xsl:template match="graph">
    <div class="graph" style="position: relative;">
      <img src="{@name}.{@type}" width="{@width}" height="{@heigth}" alt="{@name}" style="display: block;"/>
      <xsl:if test="@AnnotationConfig">
        <xsl:text disable-output-escaping="yes">&lt;div style="display: none;" id="Annotate</xsl:text><xsl:value-of select="@name"/>
        <xsl:text disable-output-escaping="yes">"&gt;&lt;span&gt;</xsl:text><xsl:value-of select="normalize-space(@AnnotationConfig)"/>
        <xsl:text disable-output-escaping="yes">&lt;/span&gt;&lt;/div&gt;</xsl:text>
      </xsl:if>
    </div>
  </xsl:template>

  <xsl:template match="DrillLink">
    <a>
      <xsl:attribute name="href">
        <xsl:text>/webui/Reports/ReportRun/linkReport.do?</xsl:text>
        <xsl:for-each select="DrillProperty">
          <xsl:if test="position() &gt; 1">&amp;</xsl:if>
          <xsl:value-of select="@Name"/>=<xsl:value-of select="@Value"/>
        </xsl:for-each>
      </xsl:attribute>
      <xsl:apply-templates select="DrillText"/>
    </a>
  </xsl:template>
  <xsl:template match="DrillText"><xsl:apply-templates/></xsl:template>
</xsl:stylesheet>
