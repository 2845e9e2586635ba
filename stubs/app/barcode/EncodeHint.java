// Stands in for ZXing's EncodeHintType (renamed app.barcode.EncodeHint); only MARGIN is read.
package app.barcode;

public enum EncodeHint {
    MARGIN
}
