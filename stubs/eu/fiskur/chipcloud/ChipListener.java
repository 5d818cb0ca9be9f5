// Stand-in for the ChipCloud widget library (not served): told when a chip is switched on or off.
package eu.fiskur.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
