/*
 * Holds one contest's question, id, date and four answer options as plain strings, filled by
 * setters and read by getters. It is Serializable so that ContestFragment can put each item into
 * its saved-instance Bundle and read it back after recreation.
 */
package com.quavivo.legendofficial.legend;

import java.io.Serializable;

public class ContestModelClass implements Serializable{

	String contestquestion;
	String contestid;
	String contestdate;
	String contestOption1;
	String contestOption2;
	String contestOption3;
	String contestOption4;
	
	/**
	 * Fixed so that items serialized before a change to this class can still be read back into it.
	 */
	private static final long serialVersionUID = -6828329460926370950L;
	
	public void SetContestQuestion(String value){
		this.contestquestion = value;
	}
	public void SetContestid(String id){
		this.contestid = id;
	}
	public void SetContestdate(String value){
		this.contestdate = value;
	}
	public void SetOption1(String Opt1){
		this.contestOption1 = Opt1; 
	}
	public void SetOption2(String Opt2){
		this.contestOption2 = Opt2; 
	}
	public void SetOption3(String Opt3){
		this.contestOption3 = Opt3; 
	}
	public void SetOption4(String Opt4){
		this.contestOption4 = Opt4; 
	}
	
	
	public String GetContestQuestion(){
		return contestquestion;
	}
	public String GetContesto1(){
		return contestOption1;
	}
	public String GetContesto2(){
		return contestOption2;
	}
	public String GetContesto3(){
		return contestOption3;
	}
	public String GetContesto4(){
		return contestOption4;
	}
	public String GetContestdate(){
		return contestdate;
	}
	public String GetContestid(){
		return contestid;
	}
}
