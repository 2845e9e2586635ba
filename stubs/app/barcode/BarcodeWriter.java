// Stands in for ZXing's Writer interface (renamed app.barcode.BarcodeWriter).
package app.barcode;

import app.matrix.BitGrid;
import java.util.EnumMap;

public interface BarcodeWriter {
    BitGrid encodeToMatrix(String contents, int format, EnumMap<EncodeHint, ?> hints);
}
