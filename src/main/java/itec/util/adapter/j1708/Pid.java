/*
 * Holds one J1708 parameter definition: its length, rate, priority, id, label, description and the
 * PidItem entries that decode its fields, all read through getters only. XmlAccessType.NONE binds
 * no member to XML unless that member is annotated.
 */
package itec.util.adapter.j1708;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * It represents a J1708 Parameter ID.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "j1708Pid")
public class Pid {

    private int length;

    private int rate;

    private int priority;

    private int id;

    private String label;

    private String description;

    private List<PidItem> pidItemList;
    
 
    public int getLength(){
        return this.length;
    }
    public int getRate(){
        return this.rate;
    }
    public int getPriority(){
        return this.priority;
    }
    public int getId(){
        return this.id;
    }
    public String getLabel(){
        return this.label;
    }
    public String getDescription(){
        return this.description;
    }
    /**
     * The stored list itself is returned, so changes a caller makes to it affect this Pid.
     */
    public List<PidItem> getPidItemList(){
        return this.pidItemList;
    }

}
