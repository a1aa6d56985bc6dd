/*
 * Holds a word, its definition and an expanded flag. Both string getters return an empty string
 * instead of null, so callers need no null checks.
 */
package com.seltenix.wineNotesFREE.objects;

public class DictionaryItem {
	private String word;
	private String definition;
	private boolean isExpanded;
	
	public boolean isExpanded() {
		return isExpanded;
	}
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
	
	public String getDefinition() {
		return definition == null ? "" : definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	public String getWord() {
		return word == null ? "" : word;
	}
	public void setWord(String word) {
		this.word = word;
	}

}
