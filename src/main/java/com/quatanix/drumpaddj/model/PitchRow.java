/*
 * Holds the same shape as a tbl_pitch row: a name plus two banks, A and B, of twelve pitch values
 * each, 25 strings in all. The values stay strings, as the table stores them as text, so any
 * caller that needs numbers must parse them itself. Every field starts null and is written and
 * read one at a time through its own setter and getter, with no checks between fields.
 */
package com.quatanix.drumpaddj.model;

public class PitchRow {
    /**
     * Label of the pitch set; stays null until setName is called.
     */
    String name;
    /**
     * First of the twelve bank A values, A1 to A12. Each is kept as text, so the seeded default
     * reads as the string '0', not the number 0.
     */
    String pitchA1;
    String pitchA2;
    String pitchA3;
    String pitchA4;
    String pitchA5;
    String pitchA6;
    String pitchA7;
    String pitchA8;
    String pitchA9;
    String pitchA10;
    String pitchA11;
    String pitchA12;
    /**
     * First of the twelve bank B values, B1 to B12, laid out the same way as bank A.
     */
    String pitchB1;
    String pitchB2;
    String pitchB3;
    String pitchB4;
    String pitchB5;
    String pitchB6;
    String pitchB7;
    String pitchB8;
    String pitchB9;
    String pitchB10;
    String pitchB11;
    String pitchB12;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each getter returns the stored string as it is, or null if its setter never ran. Nothing
     * checks that the value parses as a number.
     */
    public String getPitchA1() {
        return pitchA1;
    }

    /**
     * Each setter accepts any string, including null or text that is not a number, and overwrites
     * the earlier value without validation.
     */
    public void setPitchA1(String pitchA1) {
        this.pitchA1 = pitchA1;
    }

    public String getPitchA2() {
        return pitchA2;
    }

    public void setPitchA2(String pitchA2) {
        this.pitchA2 = pitchA2;
    }

    public String getPitchA3() {
        return pitchA3;
    }

    public void setPitchA3(String pitchA3) {
        this.pitchA3 = pitchA3;
    }

    public String getPitchA4() {
        return pitchA4;
    }

    public void setPitchA4(String pitchA4) {
        this.pitchA4 = pitchA4;
    }

    public String getPitchA5() {
        return pitchA5;
    }

    public void setPitchA5(String pitchA5) {
        this.pitchA5 = pitchA5;
    }

    public String getPitchA6() {
        return pitchA6;
    }

    public void setPitchA6(String pitchA6) {
        this.pitchA6 = pitchA6;
    }

    public String getPitchA7() {
        return pitchA7;
    }

    public void setPitchA7(String pitchA7) {
        this.pitchA7 = pitchA7;
    }

    public String getPitchA8() {
        return pitchA8;
    }

    public void setPitchA8(String pitchA8) {
        this.pitchA8 = pitchA8;
    }

    public String getPitchA9() {
        return pitchA9;
    }

    public void setPitchA9(String pitchA9) {
        this.pitchA9 = pitchA9;
    }

    public String getPitchA10() {
        return pitchA10;
    }

    public void setPitchA10(String pitchA10) {
        this.pitchA10 = pitchA10;
    }

    public String getPitchA11() {
        return pitchA11;
    }

    public void setPitchA11(String pitchA11) {
        this.pitchA11 = pitchA11;
    }

    public String getPitchA12() {
        return pitchA12;
    }

    public void setPitchA12(String pitchA12) {
        this.pitchA12 = pitchA12;
    }

    /**
     * Bank B getters and setters follow the same pattern as bank A, one pair for each of the
     * twelve fields.
     */
    public String getPitchB1() {
        return pitchB1;
    }

    public void setPitchB1(String pitchB1) {
        this.pitchB1 = pitchB1;
    }

    public String getPitchB2() {
        return pitchB2;
    }

    public void setPitchB2(String pitchB2) {
        this.pitchB2 = pitchB2;
    }

    public String getPitchB3() {
        return pitchB3;
    }

    public void setPitchB3(String pitchB3) {
        this.pitchB3 = pitchB3;
    }

    public String getPitchB4() {
        return pitchB4;
    }

    public void setPitchB4(String pitchB4) {
        this.pitchB4 = pitchB4;
    }

    public String getPitchB5() {
        return pitchB5;
    }

    public void setPitchB5(String pitchB5) {
        this.pitchB5 = pitchB5;
    }

    public String getPitchB6() {
        return pitchB6;
    }

    public void setPitchB6(String pitchB6) {
        this.pitchB6 = pitchB6;
    }

    public String getPitchB7() {
        return pitchB7;
    }

    public void setPitchB7(String pitchB7) {
        this.pitchB7 = pitchB7;
    }

    public String getPitchB8() {
        return pitchB8;
    }

    public void setPitchB8(String pitchB8) {
        this.pitchB8 = pitchB8;
    }

    public String getPitchB9() {
        return pitchB9;
    }

    public void setPitchB9(String pitchB9) {
        this.pitchB9 = pitchB9;
    }

    public String getPitchB10() {
        return pitchB10;
    }

    public void setPitchB10(String pitchB10) {
        this.pitchB10 = pitchB10;
    }

    public String getPitchB11() {
        return pitchB11;
    }

    public void setPitchB11(String pitchB11) {
        this.pitchB11 = pitchB11;
    }

    public String getPitchB12() {
        return pitchB12;
    }

    public void setPitchB12(String pitchB12) {
        this.pitchB12 = pitchB12;
    }
}
