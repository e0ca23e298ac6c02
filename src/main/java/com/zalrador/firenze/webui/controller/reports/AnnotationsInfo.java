/*
 * Mutable holder for one annotated graph: its entity and name, its pixel sizes and origin, its
 * start and end times and the annotations it starts with. The full constructor fills every field,
 * while the empty one leaves numbers at zero and references null. Only entity, graph name and the
 * two times have setters.
 */
package com.zalrador.firenze.webui.controller.reports;

public class AnnotationsInfo {

	private int paddedWidth;
	private int width, height;
	private int xOrigin, yOrigin;
	private long startMs;
	private long endMs;

	private String entity;
	private String graphName;
	
	private ReportAnnotation[] initialAnnotations;
	
	public AnnotationsInfo() {
	}
	
	public AnnotationsInfo(String entity, String graphName, int paddedWidth, 
			               int width, int height, int x, int y, long start, long end, 
			               ReportAnnotation[] initialAnnotations) {
		
		this.entity = entity;
		this.graphName = graphName;
		
		this.paddedWidth = paddedWidth;
		this.width = width;
		this.height = height;
		this.xOrigin = x;
		this.yOrigin = y;
		this.startMs = start;
		this.endMs = end;
		this.initialAnnotations = initialAnnotations;
		
	}
	
	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getEntity() {
		return entity;
	}

	public void setGraphName(String graphName) {
		this.graphName = graphName;
	}

	public String getGraphName() {
		return graphName;
	}

	public int getPaddedWidth() {
		return paddedWidth;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getXOrigin() {
		return xOrigin;
	}

	public int getYOrigin() {
		return yOrigin;
	}

	public long getStartMs() {
		return startMs;
	}

	public long getEndMs() {
		return endMs;
	}

	public void setStartMs(long startMs) {
		this.startMs = startMs;
	}

	public void setEndMs(long endMs) {
		this.endMs = endMs;
	}

	/**
	 * Returns the array given to the constructor itself, so changes made through it are seen by
	 * every holder of it.
	 */
	public ReportAnnotation[] getInitialAnnotations() {
		return initialAnnotations;
	}	 
}
