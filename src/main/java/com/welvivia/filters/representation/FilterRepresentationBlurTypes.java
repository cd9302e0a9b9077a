/*
 * Holds the settings of a blur filter: a type string, a mask path, a repetitions seekbar, and one
 * of three pairs of seekbar values. Which pair is set depends on the constructor: minScale and
 * direction, direction and maxAngle, or distance and angle. Fields of the other pairs stay null
 * unless a setter fills them later. Each constructor also fixes the bitmap counts for apply and
 * save, and the getters and setters pass values through without checks.
 */
package com.welvivia.filters.representation;

public class FilterRepresentationBlurTypes extends
    FilterRepresentation {

    String type;
    String mask;
    SeekBarRepresentation repetitions;
    /**
     * Set only by the first constructor.
     */
    SeekBarDoubleRepresentation minScale;
    /**
     * Set by the first two constructors; null after the third.
     */
    SeekBarRepresentation direction;
    /**
     * Set only by the second constructor.
     */
    SeekBarDoubleRepresentation maxAngle;
    /**
     * Set only by the third constructor, together with angle.
     */
    SeekBarFloatRepresentation distance;
    SeekBarDoubleRepresentation angle;
    
    /**
     * Builds the minScale and direction variant; repetitions must not be null, since its value is
     * read below.
     */
    public FilterRepresentationBlurTypes(String name,String type,
        String mask, SeekBarRepresentation repetitions, SeekBarDoubleRepresentation minScale,SeekBarRepresentation direction)
    {
        super(name);
        
        this.type = type;
        this.mask = mask;
        this.repetitions = repetitions;
        this.minScale = minScale;
        this.direction = direction;

        // Both branches set 5 for apply and 3 for save, so the repetitions value does not change
        // the counts; for example, 4 or 10 repetitions both give 5 and 3.
        if(repetitions.getValue() <= 6) {
            requiredBitmapsApply = 5;
            requiredBitmapsSave = 3;
        }
        else {
            requiredBitmapsApply = 5;
            requiredBitmapsSave = 3;
        }
    }

    /**
     * Builds the direction and maxAngle variant; minScale, distance and angle stay null.
     */
    public FilterRepresentationBlurTypes(String name,String type,
        String mask, SeekBarRepresentation repetitions,SeekBarRepresentation direction,SeekBarDoubleRepresentation maxAngle)
    {
        super(name);
        
        this.type = type;
        this.mask = mask;
        this.repetitions = repetitions;
        this.direction = direction;
        this.maxAngle = maxAngle;
        
        if(repetitions.getValue() <= 6) {
            requiredBitmapsApply = 5;
            requiredBitmapsSave = 3;
        }
        else {
            requiredBitmapsApply = 5;
            requiredBitmapsSave = 3;
        }
    }

    /**
     * Builds the distance and angle variant; minScale, direction and maxAngle stay null.
     */
    public FilterRepresentationBlurTypes(String name,String type,
        String mask, SeekBarRepresentation repetitions, SeekBarFloatRepresentation distance, SeekBarDoubleRepresentation angle)
    {
        super(name);
        
        this.type = type;
        this.mask = mask;
        this.repetitions = repetitions;
        this.distance = distance;
        this.angle = angle;
        
        if(repetitions.getValue() <= 6) {
            requiredBitmapsApply = 5;
            requiredBitmapsSave = 3;
        }
        else {
            requiredBitmapsApply = 5;
            requiredBitmapsSave = 3;
        }
    }
    
    /**
     * @return the type
     */
    public String getType()
    {
        return type;
    }


    /**
     * @param type the type to set
     */
    public void setType(String type)
    {
        this.type = type;
    }


    /**
     * @return the mask
     */
    public String getMask()
    {
        return mask;
    }


    /**
     * @param mask the mask to set
     */
    public void setMask(String mask)
    {
        this.mask = mask;
    }


    /**
     * @return the repetitions
     */
    public SeekBarRepresentation getRepetitions()
    {
        return repetitions;
    }


    /**
     * @param repetitions the repetitions to set
     */
    public void setRepetitions(SeekBarRepresentation repetitions)
    {
        this.repetitions = repetitions;
    }


    /**
     * @return the minScale
     */
    public SeekBarDoubleRepresentation getMinScale()
    {
        // Null unless the first constructor or setMinScale supplied it.
        return minScale;
    }


    /**
     * @param minScale the minScale to set
     */
    public void setMinScale(SeekBarDoubleRepresentation minScale)
    {
        this.minScale = minScale;
    }


    /**
     * @return the direction
     */
    public SeekBarRepresentation getDirection()
    {
        return direction;
    }


    /**
     * @param direction the direction to set
     */
    public void setDirection(SeekBarRepresentation direction)
    {
        this.direction = direction;
    }


    /**
     * @return the maxAngle
     */
    public SeekBarDoubleRepresentation getMaxAngle()
    {
        // Null unless the second constructor or setMaxAngle supplied it.
        return maxAngle;
    }


    /**
     * @param maxAngle the maxAngle to set
     */
    public void setMaxAngle(SeekBarDoubleRepresentation maxAngle)
    {
        this.maxAngle = maxAngle;
    }


    /**
     * @return the distance
     */
    public SeekBarFloatRepresentation getDistance()
    {
        // Null unless the third constructor or setDistance supplied it.
        return distance;
    }


    /**
     * @param distance the distance to set
     */
    public void setDistance(SeekBarFloatRepresentation distance)
    {
        this.distance = distance;
    }


    /**
     * @return the angle
     */
    public SeekBarDoubleRepresentation getAngle()
    {
        // Null unless the third constructor or setAngle supplied it.
        return angle;
    }


    /**
     * @param angle the angle to set
     */
    public void setAngle(SeekBarDoubleRepresentation angle)
    {
        this.angle = angle;
    }
}
