/*
 * Writes 200 sensor rows to an in-process HDFS, runs training and then prediction for one instant,
 * and checks each sensor's rounded prediction. Training must run first because it saves the model.
 */
import org.apache.hadoop.hdfs.MiniDFSCluster
import org.apache.spark.sql._
import org.junit._

class PredictionTest{
    @Test def prediccion(){
       val hdfs = new MiniDFSCluster.Builder(new org.apache.hadoop.conf.Configuration).build()
       // Set before the first getOrCreate so the session uses the mini cluster as its default
       // filesystem.
       System.setProperty("spark.hadoop.fs.defaultFS", hdfs.getURI.toString)
       // 100 sensors at two instants, vmed = vmed-1 + 5
       SparkSession.builder.getOrCreate().range(200).selectExpr("id % 100 as id", "id as lat", "id as lng",
          "if(id < 100, '2016-03-05 08:15:00', '2016-03-05 08:30:00') as fecha",
          "id % 7 as `vmed-3`", "id % 11 as `vmed-2`", "id % 13 as `vmed-1`", "id % 13 + 5 as vmed")
          .write.json("/Datasets/2016/03-2016.json")
       Training.main(Array())
       Prediction.main(Array("2016-03-05", "08:15:00"))

       val resultado = SparkSession.builder.getOrCreate().read.json("/results/result20160305081500")
          .selectExpr("id", "lat", "vmed", "round(prediction)").orderBy("id").collect().map(_.mkString(","))
       // For sensor 14: vmed is 14 % 13 + 5 = 6, and the expected rounded prediction is 11.0.
       Assert.assertEquals((0 until 100).map(i => s"$i,$i,${i % 13 + 5},${i % 13 + 10}.0"), resultado.toSeq)
    }
}
