/*
 * Handler run on each refresh tick that shifts the heart-rate diagram vertically by the latest
 * rate stored in the builder's offset, then clears offset, so a tick without a new reading puts
 * the diagram back at zero.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * @title：ViewScrollHandler
 * @description: HeartRateViewBuilder.java滚动Handler
 */
final class HeartRateViewScrollHandler extends Handler {

  /**
   * owner
   */
  final HeartRateViewBuilder owner;

  /**
   * Constructor
   *
   * @param owner
   */
  HeartRateViewScrollHandler(HeartRateViewBuilder owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {

    super.handleMessage(msg);

    if (this.owner.offset != 0) {
      // Rates above 150 are pulled down by 40 and rates below 70 are raised by 30; e.g. 160 gives
      // setYY(-120), 60 gives -90, and 100 stays -100.
      if (this.owner.offset > 150) {
        this.owner.offset -= 40;
      } else if (this.owner.offset < 70) {
        this.owner.offset += 30;
      }
      this.owner.diagramView.setYY(-this.owner.offset);
    } else {
      this.owner.diagramView.setYY(0);
    }

    this.owner.offset = 0;
  }
}
