package itec.util.adapter.j1708;

import com.torriza.vei.vehicle.uom.IUnit;

import itec.util.adapter.Packet;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * J1708 Implementation of a protocol specific item. Unlike J1939, J1708 does not have a SPN associated with this item.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class PidItem {

    /**
     * Unique identifier for this specific item within the pid.
     */
    private int id;

    /**
     * Bit within the packet.
     */
    private int startBit;

    /**
     * Byte within the packet that this item is in.
     */
    private int startByte;

    /**
     * Length in bits.
     */
    private int length;

    /**
     * Label for this item.
     */
    private String label;

    /**
     * Pid associated with this item.
     */
    private Pid pid;
    
    /*
     * If an item has an enumerated value list the map is non-null.
     */
    private Map<Long, String> enumMap;
    
    /**
     * Abbreviated name of the item.
     */
    private String abbreviation;
    
    /**
     * Unit of measure of the item's value.
     */
    private IUnit uom;
    
    /**
     * Some descriptive text about the item.
     */
    private String description;
        
        
    
    
    
    
    public Object decodeValue(byte[] data) {
        Object toReturn = null;
        try{
       
        if (this.getStartByte() >= data.length) {
            toReturn = Integer.valueOf(-1);
        } else {
            int byteLength = Math.min(data.length - this.getStartByte(), getLength() / 8);
            if (byteLength < 0 || (getUom() != null && getUom().getMeasure() != null && "text".equals(getUom().getMeasure().getName()))) {
                if (getLength() < 0)
                    byteLength = data.length - this.getStartByte();

                for (int i = this.getStartByte(); i < this.getStartByte() + byteLength; i++) {
                    if (' ' > data[i] || (127 < data[i] && -96 > data[i])) {
                        data[i] = ' ';
                    }
                }
                toReturn = new String(data, this.getStartByte(), byteLength).trim();
            } else {
                if(byteLength > 0 ){
                // integral value
                if(getStartBit()!=0){
                   throw new IllegalArgumentException("Cross byte values must be byte aligned: "
                           +toString()+" has length "
                           +getLength()+ " and bit offset of "
                           +getStartBit());
                }
                long raw = 0;
                for (int i = getLength() / 8 - 1; i >= 0; i--) {
                    raw <<= 8;
                    raw |= (data[getStartByte() + i] & 0xFFL);
                }
                toReturn = raw;
            }else{
                // bit packed value
                long raw = 0xFF & data[getStartByte()];
                raw <<= (8 - getLength() - getStartBit());
                raw &= 0xFF;
                raw >>= (8 - getLength());
                toReturn = raw;
            }
            }
        }
   }catch(Exception e){
       System.err.println("Error while decoding value of PidItem "
               +getId()+" of PID "+(getPid() == null ? null : getPid().getId())+": ");
       e.printStackTrace();
   }
   return toReturn;
}
    /*
     *  1 << length = 2^length
     *  1 << length - 1 = 2^length - 1 
     */
    public double getMax() {
        return (1L << getLength()) - 1;
    }

    public double getMin() {
        return 0;
    }

    public int getId() {
        return this.id;
    }

    public int getStartBit() {
        return this.startBit;
    }

    public int getLength() {
        return this.length;
    }

    public Map<Long, String>  getEnumMap(){
        return  this.enumMap;
    }
    public String getLabel(){
        return this.label;
    }
    public Pid getPid(){
        return this.pid;
    }
    public int getStartByte() {
        return this.startByte;
    }


    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return this.abbreviation;
    }

   
     public IUnit getUom(){
        return uom;
    }
    public void setUom(IUnit uom){
        this.uom= uom;
    }
    public void setDescription(String description){
        this.description = description;
    }
     public String getDescription(){
        return description;
    }
     
     
    /*
     * returns data converted based on units of measure (uom)
     */
    public Object unparse(Packet p){
        Object value = decodeValue(p.getData());
        IUnit unit  = getUom();
        // If there is a valid unit and number, perform conversion       
        if (value instanceof Number && unit != null && !"No_Units".equals(unit.getName())) {            
            value = uom.getDisplayUnit().scaleFromStandard(uom.scaleToStandard(((Number) value).doubleValue()));            
        }
        return value;
    }
    
}
