/*
 * Holds one sort category: an id, a name, an order index stored as text, and a selection flag.
 */
package com.dradador.jl.module.matters.bean;

/**
 * 实体 MatterSort.java
 *
 */
public class MatterSort {

    private String Id;
    private String Name;
    private String Orderindex;
    // 标识是否被选择，无参构造时默认没有
    private Boolean isSelect;

    public MatterSort() {
        isSelect = false;
    }

    /**
     * This constructor does not set isSelect, so it stays null until setIsSelect is called.
     * Callers that unbox getIsSelect to a boolean must set the flag first.
     */
    public MatterSort(String id, String name, String orderindex) {
        Id = id;
        Name = name;
        Orderindex = orderindex;
    }

    public void setIsSelect(Boolean select) {
        isSelect = select;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getOrderindex() {
        return Orderindex;
    }

    public void setOrderindex(String Orderindex) {
        this.Orderindex = Orderindex;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }
}
