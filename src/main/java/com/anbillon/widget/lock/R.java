package com.anbillon.widget.lock;

public final class R {
  public static final class attr {
    /**
     * <p>Resource id of the autoClear attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_autoClear}.
     * <p>Description:If the view clean errors automatically when you start new draw a pattern.
     * 如果画了新的密码，自动清除上次的错误.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_autoClear
     */
    public static final int autoClear = 0x7f020030;
    /**
     * <p>Resource id of the colorInner attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_colorInner}.
     * <p>Description:Inner ring color of the server dot.
     * 锁图案中原点的内部颜色.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_colorInner
     */
    public static final int colorInner = 0x7f020064;
    /**
     * <p>Resource id of the colorNodeOn attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_colorNodeOn}.
     * <p>Description:The dot's wave circle(inner fill) color of triggered dot.
     * 圆点的波纹颜色.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_colorNodeOn
     */
    public static final int colorNodeOn = 0x7f020065;
    /**
     * <p>Resource id of the colorOutter attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_colorOutter}.
     * <p>Description:Outer ring color of the server dot.
     * 锁图案中原点的外圈颜色.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_colorOutter
     */
    public static final int colorOutter = 0x7f020066;
    /**
     * <p>Resource id of the lineColor attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_lineColor}.
     * <p>Description:Line color of the pattern.
     * 锁图案线的颜色.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_lineColor
     */
    public static final int lineColor = 0x7f020103;
    /**
     * <p>Resource id of the lineWidth attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_lineWidth}.
     * <p>Description:Pattern line width (size)
     * 模式线宽度（大小）.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_lineWidth
     */
    public static final int lineWidth = 0x7f020105;
    /**
     * <p>Resource id of the nodeAreaExpand attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_nodeAreaExpand}.
     * <p>Description:The node area expand radius. 节点区域扩张半径.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_nodeAreaExpand
     */
    public static final int nodeAreaExpand = 0x7f020119;
    /**
     * <p>Resource id of the nodeOnAnim attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_nodeOnAnim}.
     * <p>Description:Show animation if a node dot be pressed.
     * 如果设置为true，则按下时将显示动画.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_nodeOnAnim
     */
    public static final int nodeOnAnim = 0x7f02011a;
    /**
     * <p>Resource id of the nodeSize attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_nodeSize}.
     * <p>Description:Size of each pattern dot.
     * 锁图案中每个原点的大小.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_nodeSize
     */
    public static final int nodeSize = 0x7f02011b;
    /**
     * <p>Resource id of the sideNodeCount attribute; its offset in the
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView} array is
     * {@link com.anbillon.widget.lock.R.styleable#LockPatternView_sideNodeCount}.
     * <p>Description:Side node count in single line(horizontal and vertical).
     * 每行节点数目.
     *
     * @attr ref com.anbillon.widget.lock.R.styleable#LockPatternView_sideNodeCount
     */
    public static final int sideNodeCount = 0x7f020141;
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a LockPatternView.
     * 锁图案的属性（自定义）
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#autoClear com.anbillon.widget:autoClear}</code></td><td>If the view clean errors automatically when you start new draw a pattern.
     * 如果画了新的密码，自动清除上次的错误.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#colorInner com.anbillon.widget:colorInner}</code></td><td>Inner ring color of the server dot.
     * 锁图案中原点的内部颜色.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#colorNodeOn com.anbillon.widget:colorNodeOn}</code></td><td>The dot's wave circle(inner fill) color of triggered dot.
     * 圆点的波纹颜色.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#colorOutter com.anbillon.widget:colorOutter}</code></td><td>Outer ring color of the server dot.
     * 锁图案中原点的外圈颜色.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#lineColor com.anbillon.widget:lineColor}</code></td><td>Line color of the pattern.
     * 锁图案线的颜色.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#lineWidth com.anbillon.widget:lineWidth}</code></td><td>Pattern line width (size)
     * 模式线宽度（大小）.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#nodeAreaExpand com.anbillon.widget:nodeAreaExpand}</code></td><td>The node area expand radius.
     * 节点区域扩张半径.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#nodeOnAnim com.anbillon.widget:nodeOnAnim}</code></td><td>Show animation if a node dot be pressed.
     * 如果设置为true，则按下时将显示动画.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#nodeSize com.anbillon.widget:nodeSize}</code></td><td>Size of each pattern dot.
     * 锁图案中每个原点的大小.</td></tr>
     * <tr><td><code>{@link com.anbillon.widget.lock.R.attr#sideNodeCount com.anbillon.widget:sideNodeCount}</code></td><td>Side node count in single line(horizontal and vertical).
     * 每行节点数目.</td></tr>
     * </table>
     * @see #LockPatternView_autoClear
     * @see #LockPatternView_colorInner
     * @see #LockPatternView_colorNodeOn
     * @see #LockPatternView_colorOutter
     * @see #LockPatternView_lineColor
     * @see #LockPatternView_lineWidth
     * @see #LockPatternView_nodeAreaExpand
     * @see #LockPatternView_nodeOnAnim
     * @see #LockPatternView_nodeSize
     * @see #LockPatternView_sideNodeCount
     */
    public static final int[] LockPatternView = {
      0x7f020030, 0x7f020064, 0x7f020065, 0x7f020066,
      0x7f020103, 0x7f020105, 0x7f020119, 0x7f02011a,
      0x7f02011b, 0x7f020141
    };
    public static final int LockPatternView_autoClear = 0;
    public static final int LockPatternView_colorInner = 1;
    public static final int LockPatternView_colorNodeOn = 2;
    public static final int LockPatternView_colorOutter = 3;
    public static final int LockPatternView_lineColor = 4;
    public static final int LockPatternView_lineWidth = 5;
    public static final int LockPatternView_nodeAreaExpand = 6;
    public static final int LockPatternView_nodeOnAnim = 7;
    public static final int LockPatternView_nodeSize = 8;
    public static final int LockPatternView_sideNodeCount = 9;

    private styleable() {}
  }

  private R() {}
}
