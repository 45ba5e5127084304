package com.lorbemex.suv.model;

//具体信息
public final class Details
{

	private String alias;
	private String label;
	private String description;
	private String location;
	private String extra;
	private String remark;
	
	public final String getLabel() 
	{
		return label;
	}
	
	public final String getVersion()
	{
		return alias;
	}
	
	public final void setAlias(String alias)
	{
		this.alias = alias;
	}
	
	public final String getDescription()
	{
		return description;
	}
	
	public final void setLabel(String alias)
	{
		this.label = alias;
	}
	
	public final String getLocation() 
	{
		return location;
	}
	
	public final void setDescription(String alias)
	{
		this.description = alias; 
	}
	
	public final String getExtra()
	{
		return extra;
	}
	
	public final void setLocation(String alias)
	{
		this.location = alias;
	}
	
	public final String getRemark()
	{
		return remark;
	}
	
	public final void setExtra(String alias)
	{
		this.extra = alias;
	}
	
	public final void setRemark(String remark)
	{
		this.remark =remark;
	}

	
}
