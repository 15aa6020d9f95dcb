package lorrodor.common.svg.meta;

import org.jdom.Document;

/**
 * Carries the title and JDOM document that MetadataFile and MetadataStream pass between them.
 * flagged and score have getters only, and summary has no accessor.
 */
public class Record {
    protected Document document;
    protected boolean flagged;
    protected double score;
    protected String title;
    protected String summary;
    
    public Record() {
	score = 0.0;
    }
    
    public Document getDocument() {
	return document;
    }
    
    public boolean isFlagged() {
	return flagged;
    }
    
    public void setDocument(Document document) {
	this.document = document;
    }
    
    public String getTitle() {
	return title;
    }
    
    public void setTitle(String title) {
	this.title = title;
    }
    
    public double getScore() {
	return score;
    }
}
