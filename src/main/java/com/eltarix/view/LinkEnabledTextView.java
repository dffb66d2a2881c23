/*
 * Turns plain text into clickable spans on a TextView. Each setter builds a fresh SpannableString
 * and a fresh spans list of SpanInfo records, each with a start, an exclusive end, sometimes the
 * covered text, and a LinkSpan given this view, an index and a link string. Ranges come from regex
 * matches, the whole text, caller-supplied ranges, consecutive segments or tag markers. The
 * collected records are then applied with SPAN_EXCLUSIVE_EXCLUSIVE and shown with setText.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eltarix.util.TextMetrics;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkEnabledTextView extends TextView {
	  SpannableString spannableText = null;
	  private ArrayList<SpanInfo> spans;
	  
	  public static final Pattern mentionPattern = Pattern.compile("(@[a-zA-Z0-9_]+)");
	  public static final Pattern hashtagPattern = Pattern.compile("(#[\\w]+)");
	  public static final Pattern wordCommaPattern = Pattern.compile("([\\w]+,)");
	  
	  public static final Pattern mentionOnlyPattern = Pattern.compile("(@[\\w]+)");
	  public static final Pattern urlPattern = Pattern.compile("(https?://|www\\.|m\\.)[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/[\\S]*)?");
	  public static final Pattern hashtagMentionUrlPattern = Pattern.compile("(#[\\w]+)|(https?://|www\\.|m\\.)[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/[\\S]*)?|(@[\\w]+)");
	  public static final Pattern mentionHashtagUrlPattern = Pattern.compile("(@[\\w]+)|(https?://|www\\.|m\\.)[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/[\\S]*)?|(#[\\w]+)");
	  /**
	   * The bracket alternative is greedy, so on one line "[a] and [b]" becomes a single span from
	   * the first [ to the last ]; since . does not cross line breaks, brackets on different lines
	   * stay separate.
	   */
	  public static final Pattern mentionHashtagBracketPattern = Pattern.compile("(@[\\w]+)|(#[\\w]+)|(\\[.*\\])");

	  /**
	   * Tags are wrapped as #:b+ ... +#:b, four characters on each side; the lazy [\s\S] body lets
	   * a tag cross line breaks without swallowing the next tag.
	   */
	  static  String tagRegex = "(#:b\\+)[\\s\\S]*?(\\+#:b)";
	  public static final Pattern tagPattern = Pattern.compile(tagRegex);
	  
	  /**
	   * Pattern used by setLinkifiedText and setTaggedText; it starts as hashtagPattern and is
	   * replaced through setPattern.
	   */
	  Pattern pattern =  hashtagPattern;
	  Context context = null;
	  
	  /**
	   * Hold the start and end strings of the latest setTextWithRanges call, which replaces these
	   * arrays with the caller's.
	   */
	  String[] starts = new String[10];
	  String[] ends = new String[10];
	 
	  OnLinkClickListener clickListener;
	  OnLinkLongClickListener longClickListener;
	  
	  private int spanType = -1;
	  
	  boolean linkified = false;
	  
	  public void setSpanType(int spanType){
		  this.spanType = spanType;
	  }
	  
	  public LinkEnabledTextView(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  this.context = context;
	  }
	  
	  public Pattern getPattern() {
		  return pattern;
	  }

	  public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	  }

	 
	  
	  /**
	   * Makes the entire string one link with index 0 and the full text as its link string. The
	   * text must be non-empty, since the span applied below is read from the first list entry.
	   */
	  public void setWholeTextLink(String contentText){
		  spans = new ArrayList<SpanInfo> ();
		  spannableText = new SpannableString(contentText);
		  ArrayList<SpanInfo> list = spans;
		  Spannable span = spannableText;
		  
			if (contentText != null && contentText.length() != 0) {
		
				int fullTextLength = contentText.length();
				SpanInfo spec = new SpanInfo(this);
				spec.text = span.subSequence(0, fullTextLength);
				spec.span = new LinkSpan(this, 0, spec.text.toString());
				spec.start = 0;
				spec.end = fullTextLength;
				list.add(spec);
			}
		SpanInfo spec = spans.get(0);
		spannableText.setSpan(spec.span, spec.start, spec.end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.setText(spannableText);
	  }
	  
	  /**
	   * The shown string is text, two spaces, then segments, and the links are built by
	   * addTextAndMatchSpans. Example: text "hi #a" with segments "#b" gives spans [0,5), [3,5)
	   * and [7,9).
	   */
	  public void setTextWithLinks(String text, String segments) {
			
			spans = new ArrayList<SpanInfo> ();
			spannableText = new SpannableString(text + "  " +segments);
			addTextAndMatchSpans(spans, spannableText, text);
			
		    if (spans.size() > 0) {
		    	
		        for (int i = 0; i < spans.size(); i++) {
		            final SpanInfo spec = spans.get(i);
		            spannableText.setSpan(spec.span, spec.start, spec.end,     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }
		        setText(spannableText);
		    } else {
		    	setText(spannableText);
		    }
	  }
	  
	  /**
	   * Builds up to three links: the first word at the given range, an optional second word, and
	   * the quoted text. Range strings go through TextMetrics.toInt, and the first end is
	   * inclusive, so "0" to "4" covers [0,5). linkWords needs at least two entries when
	   * non-empty, since index 1 is always read.
	   */
	  public void setTextWithRanges(String[] linkWords, String[] startRanges, String[] endRanges, String text){
		  	spans = new ArrayList<SpanInfo> ();
	  		spannableText = new SpannableString(text);
			starts = startRanges;
			ends = endRanges;
			ArrayList<SpanInfo> list = spans;
			
			int longIndex = 0;
	
			if (linkWords != null && linkWords.length != 0) {
	
				SpanInfo spec = new SpanInfo(this);
				spec.span = new LinkSpan(this, 0, linkWords[0], 4);
				spec.start = TextMetrics.toInt(starts[0]);
				spec.end = TextMetrics.toInt(ends[0])+1;
				list.add(spec);
				int indexIncr = 1;
				
				if(linkWords[1] != null){
			  		SpanInfo spec2 = new SpanInfo(this);
			  		spec2.span = new LinkSpan(this, 1, linkWords[1], 4);
					// The second range moves two characters left at its start and one at its end:
					// "10" and "15" become [8,14).
					spec2.start = TextMetrics.toInt(starts[1]) - 2;
					spec2.end = TextMetrics.toInt(ends[1])-1;
					list.add(spec2);
					indexIncr++;
				}
				
				// longIndex ends as the number of word links, 1 or 2, so the quoted-text link
				// takes the next index.
				longIndex += indexIncr;
				
				
			  // the quoted part of the text becomes its own link
			  int textIndex1 = text.indexOf("\"");
			  int textIndex2 = text.lastIndexOf("\"");
			  if(textIndex2 != -1){
				  SpanInfo longSpec1 = new SpanInfo(this);
				  // The span runs from just after the first double quote up to the last one,
				  // exclusive: in he said "go now" it covers go now. spannableText holds the same
				  // characters as text here, so both index searches agree.
				  longSpec1.start = spannableText.toString().indexOf("\"")+1;
				  longSpec1.end = spannableText.toString().lastIndexOf("\"");
				  longSpec1.text = text.subSequence(textIndex1+1, textIndex2);
				  longSpec1.span = new LinkSpan(this, longIndex, longSpec1.text.toString(), 5);
				  list.add(longSpec1);
			  }
			}
					
		    
		    if (spans.size() > 0) {
		        for (int i = 0; i < spans.size(); i++) {
		            final SpanInfo spec = spans.get(i);
		            spannableText.setSpan(spec.span, spec.start, spec.end,
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }
		        
		        setText(spannableText);
		    } else {
		        setText(spannableText);
		    }
	  }
	  
	  
	  /**
	   * Marks every mention, hashtag and bracketed run found by findLinkSpans, each with link type
	   * 6 and indexes in order of appearance.
	   */
	  public void setTextWithType(String contentText, int type){
		  
		    spans = new ArrayList<SpanInfo> ();
			spannableText = new SpannableString(contentText);
			
		    findLinkSpans(spans, spannableText, type);
		    
		    if (spans.size() > 0) {
		    	
		        for (int i = 0; i < spans.size(); i++) {
		            final SpanInfo spec = spans.get(i);
		            spannableText.setSpan(spec.span, spec.start, spec.end,
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }

		        setText(spannableText);
		    } else {
		        setText(spannableText);
		    }
	  }
	  
	  
	  /**
	   * Links one range of text1 to linkwords rather than to the covered characters. end is
	   * inclusive: start 2 and end 5 give a span over [2,6). Earlier spans are discarded.
	   */
	  public void addRangeSpan(String linkwords,int start, int end, String text1, int type){

		  this.spanType = -1;
		  this.spanType = type;
		  
		  spans = new ArrayList<SpanInfo> ();
		  spannableText = new SpannableString(text1);
		  	
		  SpanInfo spec = new SpanInfo(this);
		  spec.text = spannableText.subSequence(start, end);
		  spec.span = new LinkSpan(this, 0, linkwords, 6);
		  spec.start = start;
		  spec.end = end+1;
		  spans.add(spec);
				    
		  SpanInfo firstSpec = spans.get(0);
		  spannableText.setSpan(firstSpec.span, firstSpec.start, firstSpec.end,
		                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		  setText(spannableText);
	  }
	  
	  public void findLinkSpans(ArrayList<SpanInfo> list, Spannable span, int type){
			this.spanType = -1;
			this.spanType = type;
		  
	      Matcher matcher = mentionHashtagBracketPattern.matcher(span);
	      int index =0;
	      
		  while (matcher.find()) {
		      int start = matcher.start();
		      int end = matcher.end();

		      new SpanInfo(this);
			  SpanInfo spec = new SpanInfo(this);
		      spec.text = span.subSequence(start, end);
		      spec.span = new LinkSpan(this, index, spec.text.toString(), 6);
			  spec.start = start;
			  spec.end = end;
			  list.add(spec);
			  index++;
		  }
	  }
	  
	  
	  public void setLinkTextFrom(String contentText, String segments) {
		    	setTextWithSegments(contentText, TextMetrics.splitSegments(contentText, segments));
	  }

	  public void setTextWithSegments(String contentText, String[] segments) {
			// Without segments, the current pattern decides the links instead.
			if (segments == null) {
				this.setLinkifiedText(contentText);
		    } else {
			    spans = new ArrayList<SpanInfo> ();
				spannableText = new SpannableString(contentText);
		
				addSegmentSpans(spans, spannableText, segments);
				
			    if (spans != null && spans.size() > 0) {
			        for (int i = 0; i < spans.size(); i++) {
			            final SpanInfo spec = spans.get(i);
			            spannableText.setSpan(spec.span, spec.start, spec.end,
			                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        }
			    }
		
			    setText(spannableText);
		    }
	  }  
	  
	  public void setLinkifiedText(String contentText) {
		    // Null or empty text clears the view and leaves the previous spans list as it was.
		    if (contentText == null || "".equals(contentText)) {
		    	this.setText("");
		    } else {

			    spans = new ArrayList<SpanInfo> ();
				spannableText = new SpannableString(contentText);
				
			    findMatches(spans, spannableText, pattern);
			    
			    if (spans != null && spans.size() > 0) {
			        for (int i = 0; i < spans.size(); i++) {
			            final SpanInfo spec = spans.get(i);
			            spannableText.setSpan(spec.span, spec.start, spec.end,
			                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        }
			    }
	
			    setText(spannableText);
		    }
	  }

	  // removes the 4-character markers around each tag, keeping the tag text
	  public static String stripTagMarkers(String contentText){
		    // Copies the text between tags as it is and each tag body without its markers:
		    // "x#:b+ab+#:bz" becomes "xabz". With no match, end stays 0 and the tail append copies
		    // the whole string.
		    Matcher matcher = tagPattern.matcher(contentText);
		    int start, prevEnd, end;
		    start = prevEnd = end = 0;

		    StringBuffer sb = new StringBuffer();

		    while (matcher.find()) {
			      start = matcher.start();
			      end = matcher.end();
		
			      sb.append(contentText.substring(prevEnd, start));
			      sb.append(contentText.substring(start + 4, end - 4));
		
			      prevEnd = end;
		    }
		
		    sb.append(contentText.substring(end, contentText.length()));
		    return sb.toString();
	  }
	 
	  
	  /**
	   * Works like stripTagMarkers but with the current pattern, and makes each stripped tag body
	   * a link numbered from 0, then adds links for bracketed runs in the stripped text. The
	   * offsets assume every match carries four marker characters on each side.
	   */
	  public void setTaggedText(String contentText) {
		   if (contentText == null || "".equals(contentText)) {
		    	this.setText("");
		    } else {
			   	int start, prevEnd, end;
			   	start = prevEnd = end = 0;
			   	
		  	    ArrayList<SpanInfo> spans1 = new ArrayList<SpanInfo> ();
			    Matcher matcher = pattern.matcher(contentText);
			    StringBuffer sb = new StringBuffer();
	
			    while (matcher.find()) {
				      start = matcher.start();
				      end = matcher.end();
				      sb.append(contentText.substring(prevEnd, start));
				      sb.append(contentText.substring(start + 4, end - 4));
	
				      SpanInfo spec = new SpanInfo(this);
				      spec.start = start;
				      spec.end = end;
				      String msg = "matching=>"+spec.start+","+spec.end;
				      spans1.add(spec);
				      prevEnd = end;
			    }
	
			    sb.append(contentText.substring(end, contentText.length()));

			    spans = new ArrayList<SpanInfo> ();
				spannableText = new SpannableString(sb.toString());
				
				  // each stripped tag removed 8 marker characters, so shift the ranges back
				  if(spans1.size() > 0){
					  
					  for(int i=0; i<spans1.size(); i++){
						  SpanInfo spec = new SpanInfo(this);
					      // Example: "x#:b+ab+#:b" matches at [1,11); as the first tag (i = 0) it
					      // shifts to [1,3), which is ab in the stripped "xab". A second tag's
					      // start moves back by the first tag's 8 marker characters.
					      spec.start = spans1.get(i).start-i*8;
					      spec.end = spans1.get(i).end-(i+1)*8;
					      String msg = ""+spec.start+"~"+spec.end;
					      spec.text = spannableText.subSequence(spec.start, spec.end);
					      String message = "spec.textSpan:"+spec.text;
						  spec.span = new LinkSpan(this, i, spec.text.toString());
						  spans.add(spec);
					  }
				  }
			
			    if (spans != null && spans.size() > 0) {
			        for (int i = 0; i < spans.size(); i++) {
			            final SpanInfo spec = spans.get(i);
			            spannableText.setSpan(spec.span, spec.start, spec.end,
			                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        }
			    }
			    
			    // Bracket links are applied after the tag links but are never added to spans, so
			    // getSpans returns only the tag links.
			    ArrayList<SpanInfo> bracketSpans = findBracketSpans(spannableText);
			    
			    if(bracketSpans != null && bracketSpans.size() > 0){
			        for (int i = 0; i < bracketSpans.size(); i++) {
			            final SpanInfo spec = bracketSpans.get(i);
			            spannableText.setSpan(spec.span, spec.start, spec.end,
			                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        }
			    }
		
			    setText(spannableText);
		    }
	  }

	  public ArrayList<SpanInfo> findBracketSpans(Spannable span){
		  	// Each greedy match runs from the first [ to the last ] on a line and gets link type 7
		  	// with an index from 0.
		  	Pattern pattern1 = Pattern.compile("(\\[.*\\])");
		  	Matcher matcher = pattern1.matcher(span);
		    ArrayList<SpanInfo> spanList = new ArrayList<SpanInfo> ();
		    int index = 0;
		    
		    while (matcher.find()) {
			      int start = matcher.start();
			      int end = matcher.end();
	
			      SpanInfo spec = new SpanInfo(this);
			      spec.text = span.subSequence(start, end);
			      spec.span = new LinkSpan(this, index, spec.text.toString(), 7);
				  spec.start = start;
				  spec.end = end;
			      spanList.add(spec);
			      index++;
		    }
		    
		    return spanList;
	  }
	  
	  
	  // breaks the text into lines of at most 440 pixels, each ending with " \n"
	  public String wrapToWidth(String text){
		  Paint paint = this.getPaint();
		  int fullTextLength = text.length();
		  // breakText measures forward and returns how many leading characters fit in 440 pixels
		  // with this view's current paint.
		  int charCounts = paint.breakText(text, true, 440, null);
		  String spacedText = "";
		  spacedText = spacedText+text.substring(0, charCounts)+" \n";
		  int startCharCount = charCounts;
		  
		  while(startCharCount < fullTextLength){
			  int currentCharCounts = paint.breakText(text.substring(startCharCount, fullTextLength), true, 440, null);
			  int widthTo = startCharCount + currentCharCounts; 
			  String subStr = text.substring(startCharCount, widthTo);
			  spacedText = spacedText+subStr+" \n";
			  startCharCount = widthTo;
		  }
		  
		  // Dropping only the final character removes the last newline but keeps its space:
		  // "hello", if it fits on one line, comes back as "hello ".
		  spacedText = new String(spacedText.toCharArray(),0,spacedText.length()-1);
		  return spacedText;
	  }
	  
      public void setLinkClickListener(OnLinkClickListener clickListener) {
          this.clickListener = clickListener;
      }

      public void setLongClickListener(OnLinkLongClickListener longClickListener) {
          this.longClickListener = longClickListener;
      }
      

      
	  private void findMatches(ArrayList<SpanInfo> spanList, Spannable text, Pattern p) {
	      Matcher matcher = p.matcher(text);
	      int index = 0;
	      	      
	      while (matcher.find()) {
		      int start = matcher.start();
		      int end = matcher.end();
	
			      SpanInfo spec = new SpanInfo(this);
			      spec.text = text.subSequence(start, end);
			      String msg1 = start+","+end+"~~~~~~~~~~~~spec.textSpan:"+spec.text;
			      spec.span = new LinkSpan(this, index, spec.text.toString());
				  spec.start = start;
				  spec.end = end;
			      spanList.add(spec);
			      index++;
		    }
	    }
	  
	  // segments are laid out one after another, separated by a single character
	  private void addSegmentSpans(ArrayList<SpanInfo> spanList, Spannable text, String[] segments) {
		    int start = 0;
		    int end = 0;
		    
		    if(segments != null){
			    for (int index = 0; index < segments.length; index++) {
			      // Segments "ab" and "cde" give spans [0,2) and [3,6), skipping the separator at
			      // 2, with indexes 0 and 1.
			      end = start + segments[index].length();
	
			      SpanInfo spec = new SpanInfo(this);
			      spec.text = text.subSequence(start, end);
			      spec.span = new LinkSpan(this, index, spec.text.toString());
				  spec.start = start;
				  spec.end = end;
			      spanList.add(spec);
	
			      start = end + 1;
			    }
			 }
	  }

	  /**
	   * For non-empty fullText, adds the whole-text link first (index 0, type 2), then each
	   * mention, hashtag or URL as type 3 with indexes from 1. The search runs over the whole
	   * spannable, so matches after fullText also become links. Null or empty fullText adds
	   * nothing.
	   */
	  private void addTextAndMatchSpans(ArrayList<SpanInfo> spanList, Spannable text, String fullText) {
		    
		  if (fullText != null && fullText.length() != 0) {
		      int fullTextLength = fullText.length();
	
		      SpanInfo spec = new SpanInfo(this);
		      spec.text = text.subSequence(0, fullTextLength);
		      spec.span = new LinkSpan(this, 0, spec.text.toString(), 2);
			  spec.start = 0;
			  spec.end = fullTextLength;
		      spanList.add(spec);

			  Matcher matcher = mentionHashtagUrlPattern.matcher(text);
			  int index = 1;
		      
			  while (matcher.find()) {
			      int start = matcher.start();
			      int end = matcher.end();
		
				      spec = new SpanInfo(this);
				      spec.text = text.subSequence(start, end);
				      spec.span = new LinkSpan(this, index, spec.text.toString(), 3);
					  spec.start = start;
					  spec.end = end;
				      spanList.add(spec);
				      index++;
		      }
		  }
	  }

	  
	public boolean isLinkified() {
		return linkified;
	}

	public void setLinkified(boolean linkified) {
	}

	public ArrayList<SpanInfo> getSpans() {
		return spans;
	}

	public void setSpans(ArrayList<SpanInfo> spans) {
		this.spans = spans;
	}
}
